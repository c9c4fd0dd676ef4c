/*
 * Holds the device IP as a string, exactly as passed in.
 */
package com.selvotra.k.procotol.response.state;

public class DeviceIp extends DeviceStatus {

	/**
	 * 设备IP
	 */
	private String ip;
	
	public DeviceIp(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}
	
}
