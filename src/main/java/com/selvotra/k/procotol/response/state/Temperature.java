/*
 * Holds a single final int temperature reading, fixed at construction and exposed by one getter.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 温度
 */
public class Temperature extends DeviceStatus {
	/**
	 * 温度值
	 */
	private final int temperatureValue;

	public Temperature(int temperatureValue) {
		this.temperatureValue = temperatureValue;
	}

	public int getTemperatureValue() {
		return temperatureValue;
	}
	
}
