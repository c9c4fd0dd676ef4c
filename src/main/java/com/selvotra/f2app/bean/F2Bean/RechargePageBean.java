/*
 * Groups a balance, a coupon balance and a list of RechargeBean options into one Serializable
 * value, set and read field by field.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

public class RechargePageBean implements Serializable {
	private int balance;
	/**
	 * No default is set, so getList returns null until setList is called.
	 */
	private List<RechargeBean> list;
	private int couponBalance;

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public List<RechargeBean> getList() {
		return list;
	}

	public void setList(List<RechargeBean> list) {
		this.list = list;
	}

	public int getCouponBalance() {
		return couponBalance;
	}

	public void setCouponBalance(int couponBalance) {
		this.couponBalance = couponBalance;
	}
}
