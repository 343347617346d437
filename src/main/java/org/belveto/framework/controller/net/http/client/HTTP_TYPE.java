/*
 * Request methods for HttpClient: POST sends a form body, and any other value is sent as GET.
 */
package org.belveto.framework.controller.net.http.client;

/**
 * 请求方式
 */
public enum HTTP_TYPE {
	GET, POST
}
