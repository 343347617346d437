/*
 * Outgoing socket message: a protocol id, a listener, and a payload built by appending byte chunks
 * in call order.
 */
package org.belveto.framework.model.httpMode;

import java.io.ByteArrayOutputStream;

import org.belveto.framework.controller.net.http.complet.CompletListener;

/**
 * Socket 请求：协议号与要发送的数据
 */
public class SocketRequest {
	private final CompletListener mListener;
	private final int protocolId;
	private final int pipIndex = 0;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public SocketRequest(CompletListener listener, String mediatorName, int protocolId) {
		this.mListener = listener;
		this.protocolId = protocolId;
	}

	/**
	 * Appends to the payload, so writing {1,2} then {3} yields {1,2,3}.
	 */
	public void writeBytes(byte[] bytes) {
		data.write(bytes, 0, bytes.length);
	}

	public byte[] getData() {
		// Returns a new array on each call; BitDataRebuildUtils joins these arrays across
		// requests.
		return data.toByteArray();
	}

	public int getProtocolId() {
		return protocolId;
	}

	public int getPipIndex() {
		return pipIndex;
	}

	public CompletListener getmListener() {
		return mListener;
	}
}
