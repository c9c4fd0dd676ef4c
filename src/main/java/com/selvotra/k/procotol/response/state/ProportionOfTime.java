/*
 * Holds seven float ratios, one for each seasoning slot, in the order of the numbered fields.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 调味料消耗时间与调味料盒量程时间的占比
 */
public class ProportionOfTime extends DeviceStatus{
	/**
	 * 酱油(世标1)
	 */
	private float seasoning1;
	/**
	 * 盐 (世标2)
	 */
	private float seasoning2;
	/**
	 * 油(世标4)
	 */
	private float seasoning3;
	/**
	 * 糖4 (世标9)
	 */
	private float seasoning4;
	/**
	 * 醋(世标12)
	 */
	private float seasoning5;
	/**
	 * 料酒(世标14)
	 */
	private float seasoning6;
	/**
	 * 水(世标22)
	 */
	private float seasoning7;
	
	/**
	 * Arguments map in order, s1 to seasoning1 through s7 to seasoning7, and follow the same slot
	 * order as Seasoning. Swapping two arguments changes which seasoning a ratio belongs to, and
	 * no range check is made.
	 */
	public ProportionOfTime(float s1, float s2, float s3, float s4, float s5, float s6, float s7) {
		this.seasoning1 = s1;
		this.seasoning2 = s2;
		this.seasoning3 = s3;
		this.seasoning4 = s4;
		this.seasoning5 = s5;
		this.seasoning6 = s6;
		this.seasoning7 = s7;
	}

	public float getSeasoning1() {
		return seasoning1;
	}

	public float getSeasoning2() {
		return seasoning2;
	}

	public float getSeasoning3() {
		return seasoning3;
	}

	public float getSeasoning4() {
		return seasoning4;
	}

	public float getSeasoning5() {
		return seasoning5;
	}

	public float getSeasoning6() {
		return seasoning6;
	}

	public float getSeasoning7() {
		return seasoning7;
	}
	
}
