/*
 * Routes socket requests to one SocketHandler per server address, creating handlers on first use.
 * The first handler ever created becomes the default for calls made without a config. Before any
 * call with a config has been made, calls without one find no handler.
 */
package org.belveto.framework.controller.net.soket;

import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.model.httpMode.SocketRequest;

/**
 * 每个服务器配置一个 SocketHandler；不带配置的请求发往最先使用的服务器
 */
public class SocketClient {
	private static final SocketClient instance = new SocketClient();

	private final Map<String, SocketHandler> handlers = new HashMap<String, SocketHandler>();
	private SocketHandler defaultHandler;

	public static SocketClient getInstance() {
		return instance;
	}

	private synchronized SocketHandler handler(IServerConfig config) {
		if (config == null)
			return defaultHandler;
		// The key is ip:port, so two config objects for the same address share the handler built
		// from whichever came first.
		String key = config.getIp() + ":" + config.getPort();
		SocketHandler handler = handlers.get(key);
		if (handler == null) {
			handler = new SocketHandler(config);
			handlers.put(key, handler);
			if (defaultHandler == null)
				defaultHandler = handler;
		}
		return handler;
	}

	public void sendRequest(SocketRequest request) {
		sendRequest(request, null);
	}

	public void sendRequest(SocketRequest request, IServerConfig config) {
		sendRequests(new SocketRequest[] { request }, config);
	}

	public void sendRequests(SocketRequest[] requests) {
		sendRequests(requests, null);
	}

	public void sendRequests(SocketRequest[] requests, IServerConfig config) {
		// Null when no config has been seen yet; the requests are then dropped without error.
		SocketHandler handler = handler(config);
		if (handler != null)
			handler.sendRequests(requests);
	}
}
