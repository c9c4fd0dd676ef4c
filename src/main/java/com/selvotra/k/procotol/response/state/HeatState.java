package com.selvotra.k.procotol.response.state;

/**
 * 加热状态
 */
public class HeatState extends DeviceStatus {
	/**
	 * POWER must stay first: callers read ordinal 0 as power (watt).
	 */
	public enum Unit {
		POWER, TEMPERATURE
	}
	/**
	 * 加热方式：按功率或按温度
	 */
	private final Unit unit;
	/**
	 * 功率或温度值
	 */
	private final int value;
	public HeatState(Unit unit, int value) {
		this.unit = unit;
		this.value = value;
	}
	public Unit getUnit() {
		return unit;
	}
	public int getValue() {
		return value;
	}
}
