/*
 * Address, port and heartbeat interval of a socket server; SocketClient keys its handlers by
 * address and port.
 */
package org.belveto.framework.controller.net.soket;

/**
 * Socket 服务器配置
 */
public interface IServerConfig {
	String getIp();

	int getPort();

	/** 心跳间隔（毫秒） */
	long getRemainTime();
}
