/*
 * Describes one HTTP call for HttpClient: target URL, method, form parameters, and the listener
 * that receives the Response. That Response is tagged with the sender's mediator name.
 */
package org.belveto.framework.model.httpMode;

import java.util.Map;

import org.belveto.framework.controller.net.http.client.HTTP_TYPE;
import org.belveto.framework.controller.net.http.complet.CompletListener;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * HTTP 请求：地址、方式、表单参数，以及把结果带回的监听者和发送者
 */
public class HttpRequest {
	private final String url;
	private final CompletListener listener;
	private final String mediatorName;
	/**
	 * GET unless setType is called.
	 */
	private HTTP_TYPE type = HTTP_TYPE.GET;
	/**
	 * May stay null, in which case HttpClient sends no parameters.
	 */
	private Map<String, String> mParam;

	public HttpRequest(String url, CompletListener listener, INotification notification) {
		this.url = url;
		this.listener = listener;
		// Read from the notification once here, so later Responses carry the sender's name; it is
		// an empty string when there is no notification.
		this.mediatorName = notification == null ? "" : notification.getMediatorName();
	}

	public String getUrl() {
		return url;
	}

	public CompletListener getListener() {
		return listener;
	}

	public String getMediatorName() {
		return mediatorName;
	}

	public HTTP_TYPE getType() {
		return type;
	}

	public void setType(HTTP_TYPE type) {
		this.type = type;
	}

	public Map<String, String> getmParam() {
		return mParam;
	}

	public void setmParam(Map<String, String> mParam) {
		this.mParam = mParam;
	}
}
