/*
 * Carries four temperature readings as final ints, numbered one to four. This class applies no
 * unit or range checks.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 系统运行温度
 */
public class SystemTemperature extends DeviceStatus {
	/**
	 * 温度值1
	 */
	private final int temperatureValue1;
	/**
	 * 温度值2
	 */
	private final int temperatureValue2;
	/**
	 * 温度值3
	 */
	private final int temperatureValue3;
	/**
	 * 温度值4
	 */
	private final int temperatureValue4;
	
	/**
	 * Values map to fields in argument order, so the first argument becomes temperatureValue1 and
	 * the fourth becomes temperatureValue4.
	 */
	public SystemTemperature(int temperatureValue1, int temperatureValue2, int temperatureValue3,
			int temperatureValue4) {
		this.temperatureValue1 = temperatureValue1;
		this.temperatureValue2 = temperatureValue2;
		this.temperatureValue3 = temperatureValue3;
		this.temperatureValue4 = temperatureValue4;
	}

	public int getTemperatureValue1() {
		return temperatureValue1;
	}

	public int getTemperatureValue2() {
		return temperatureValue2;
	}

	public int getTemperatureValue3() {
		return temperatureValue3;
	}

	public int getTemperatureValue4() {
		return temperatureValue4;
	}
	
}
