/*
 * Holds the device MAC address as a string, unchanged from construction.
 */
package com.selvotra.k.procotol.response.state;

/**
 * Mac地址
 */
public class MacAddress extends DeviceStatus {
	private String mac;
	public MacAddress(String mac) {
		this.mac = mac;
	}
	public String getMac() {
		return mac;
	}
	
}
