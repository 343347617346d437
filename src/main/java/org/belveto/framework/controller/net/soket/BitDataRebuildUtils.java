/*
 * Joins the payloads of several socket requests, in array order, into one byte array. It returns
 * null rather than an empty array when every payload is empty.
 */
package org.belveto.framework.controller.net.soket;

import java.io.ByteArrayOutputStream;

import org.belveto.framework.model.httpMode.SocketRequest;

/**
 * 拼包：把多个请求的数据依次接在一起
 */
class BitDataRebuildUtils {
	static byte[] rebuild(SocketRequest[] requests) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (SocketRequest request : requests) {
			byte[] data = request.getData();
			out.write(data, 0, data.length);
		}
		return out.size() > 0 ? out.toByteArray() : null;
	}
}
