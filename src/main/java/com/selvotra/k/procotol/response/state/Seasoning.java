/*
 * Holds seven integer stock times, in seconds according to the field notes, one for each seasoning
 * slot.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 调味料剩余情况
 */
public class Seasoning extends DeviceStatus {

	/**
	 * 世标1--酱油对应的储量时间/s
	 */
	private int seasoning1;
	/**
	 * 世标2--盐对应的储量时间/s
	 */
	private int seasoning2;
	/**
	 * 世标4--油对应的储量时间/s
	 */
	private int seasoning3;
	/**
	 * 世标9--糖4对应的储量时间/s
	 */
	private int seasoning4;
	/**
	 * 世标12--醋对应的储量时间/s
	 */
	private int seasoning5;
	/**
	 * 世标14--料酒对应的储量时间/s
	 */
	private int seasoning6;
	/**
	 * 世标22--水对应的储量时间/s
	 */
	private int seasoning7;
	
	/**
	 * v1 through v7 fill seasoning1 through seasoning7 in order. The values are stored without
	 * checks, so negative numbers pass through unchanged.
	 */
	public Seasoning(int v1, int v2, int v3, int v4, int v5, int v6, int v7) {
		this.seasoning1 = v1;
		this.seasoning2 = v2;
		this.seasoning3 = v3;
		this.seasoning4 = v4;
		this.seasoning5 = v5;
		this.seasoning6 = v6;
		this.seasoning7 = v7;
	}

	public int getSeasoning1() {
		return seasoning1;
	}

	public int getSeasoning2() {
		return seasoning2;
	}

	public int getSeasoning3() {
		return seasoning3;
	}

	public int getSeasoning4() {
		return seasoning4;
	}

	public int getSeasoning5() {
		return seasoning5;
	}

	public int getSeasoning6() {
		return seasoning6;
	}

	public int getSeasoning7() {
		return seasoning7;
	}
	
}
