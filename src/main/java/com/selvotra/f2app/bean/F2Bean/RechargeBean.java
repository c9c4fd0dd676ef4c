/*
 * Holds one recharge option as plain state: an id, a description, two integer amounts and a limit
 * count. Each field is read and written through a matching getter and setter. Instances are
 * Serializable and are grouped into a list by RechargePageBean.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class RechargeBean implements Serializable {
	private String desc;
	private int limitCount;
	private long id;
	private int rechargeAmount;
	private int rechargeAmountCoupon;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(int rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public int getRechargeAmountCoupon() {
		return rechargeAmountCoupon;
	}

	public void setRechargeAmountCoupon(int rechargeAmountCoupon) {
		this.rechargeAmountCoupon = rechargeAmountCoupon;
	}
}
