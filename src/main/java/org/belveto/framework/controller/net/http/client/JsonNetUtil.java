package org.belveto.framework.controller.net.http.client;

/**
 * JSON 取值工具
 */
public class JsonNetUtil {
	/** 是否为 JSON 的简单值（字符串、数字、布尔），对象、数组与 null 不是 */
	public static boolean isUnJsonType(Object value) {
		// Checks the type only, so a null value returns false.
		return value instanceof String || value instanceof Number || value instanceof Boolean;
	}
}
