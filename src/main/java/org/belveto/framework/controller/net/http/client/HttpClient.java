/*
 * Sends each HttpRequest synchronously on the calling thread using HttpURLConnection. The result
 * is reported as a Response tagged with the request's mediator name. Parameters become a UTF-8
 * form string. For GET that string is appended to the URL, and for POST it is written as the body.
 * Any exception is logged and becomes status -1 with no data.
 */
package org.belveto.framework.controller.net.http.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.belveto.framework.controller.util.imp.log.Logs;
import org.belveto.framework.model.httpMode.HttpRequest;
import org.belveto.framework.model.httpMode.Response;

/**
 * 同步发送 HTTP 请求，把 Response 交给请求的监听者；失败时 HTTP 码为 -1，数据为空
 */
public class HttpClient {
	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	public void sendRequest(HttpRequest[] requests) {
		for (HttpRequest request : requests)
			sendRequest(request);
	}

	public void sendRequest(HttpRequest request) {
		Response response = new Response(request.getMediatorName());
		try {
			String params = encode(request.getmParam());
			String url = request.getUrl();
			boolean post = request.getType() == HTTP_TYPE.POST;
			if (!post && params.length() > 0)
				url += (url.contains("?") ? "&" : "?") + params;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			response.setHttpCode(conn.getResponseCode());
			// Statuses of 400 and up carry their body on the error stream, which may be null,
			// hence the check below.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					body.write(buf, 0, n);
				in.close();
			}
			response.setData(body.toByteArray());
			conn.disconnect();
		} catch (Exception e) {
			Logs.logE(e);
			response.setHttpCode(-1);
		}
		// Runs after both success and failure; with no listener the Response is dropped.
		if (request.getListener() != null)
			request.getListener().handleCompleted(response);
	}

	/**
	 * A null map gives an empty string, and null values are sent as empty, so {a: null} encodes to
	 * "a=".
	 */
	private static String encode(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
