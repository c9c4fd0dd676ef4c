/*
 * Holds one grams value. The field note gives it as two bytes, but it is stored in an int.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 一个调味料盒旋转的出料口所对应的调味料重量
 */
public class SeasoningGrams extends DeviceStatus {
	/**
	 * 单位g,2BYTE
	 */
	private int gramsValue;
	public SeasoningGrams(int gramsValue) {
		this.gramsValue = gramsValue;
	}
	public int getGramsValue() {
		return gramsValue;
	}
}
