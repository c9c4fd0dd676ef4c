/*
 * Holds a Wi-Fi signal strength as a plain int, with no checks.
 */
package com.selvotra.k.procotol.response.state;

public class Wifi extends DeviceStatus {
	/**
	 * 信号强度
	 */
	private int intensity;
	public Wifi(int intensity) {
		this.intensity = intensity;
	}
	public int getIntensity() {
		return intensity;
	}
}
