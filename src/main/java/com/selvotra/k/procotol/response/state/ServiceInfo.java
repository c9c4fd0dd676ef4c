/*
 * Immutable pair of server IP and port, set only in the constructor and not checked.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 服务器连接信息
 */
public class ServiceInfo extends DeviceStatus {
	/**
	 * 服务器IP
	 */
	private final String ip;
	/**
	 * 服务器端口
	 */
	private final int port;
	public ServiceInfo(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	public String getIp() {
		return ip;
	}
	public int getPort() {
		return port;
	}
}
