/*
 * Result handed to a CompletListener: the sender's mediator name, HTTP status, raw body bytes and
 * socket protocol fields.
 */
package org.belveto.framework.model.httpMode;

/**
 * 请求的结果（HTTP 或 Socket）
 */
public class Response {
	private String meditorName;
	/**
	 * HttpClient sets -1 when the request throws; otherwise this is the server's status, whatever
	 * its class.
	 */
	private int httpCode;
	/**
	 * Left null when HttpClient fails; an empty array when the body had no bytes.
	 */
	private byte[] data;
	private int socetProtocolId;
	private int pipIndex;

	public Response() {
	}

	public Response(String meditorName) {
		this.meditorName = meditorName;
	}

	public String getMeditorName() {
		return meditorName;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getSocetProtocolId() {
		return socetProtocolId;
	}

	public void setSocetProtocolId(int socetProtocolId) {
		this.socetProtocolId = socetProtocolId;
	}

	public int getPipIndex() {
		return pipIndex;
	}
}
