/*
 * Keeps a cart's product list alongside a set of integer fee and threshold figures, all starting
 * at 0 apart from isSingleDisccount. Callers fill the figures through setters and read them back,
 * since the class computes none of them itself. clear() empties the cart but keeps most of the
 * figures.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCartBean implements Serializable {
	private int distributionFee = 0;
	private int minDelievryPrice = 0;
	private int hasCouponDistributionFee = 0;
	private int hasCouponFee = 0;
	private int needConsumptionFee = 0;
	private int willCouponFee = 0;
	private int needConsumptionDistributionFee = 0;
	/**
	 * Starts at 5, the only field here with a nonzero default.
	 */
	private int isSingleDisccount = 5;
	/**
	 * Starts as an empty ArrayList, so getCartItem is non-null unless setCartItem is given null.
	 */
	private List<ProductBean> cartItem = new ArrayList<ProductBean>();

	public int getIsSingleDisccount() {
		return isSingleDisccount;
	}

	public void setIsSingleDisccount(int isSingleDisccount) {
		this.isSingleDisccount = isSingleDisccount;
	}

	public int getNeedConsumptionDistributionFee() {
		return needConsumptionDistributionFee;
	}

	public void setNeedConsumptionDistributionFee(
			int needConsumptionDistributionFee) {
		this.needConsumptionDistributionFee = needConsumptionDistributionFee;
	}

	public int getMinDelievryPrice() {
		return minDelievryPrice;
	}

	public void setMinDelievryPrice(int minDelievryPrice) {
		this.minDelievryPrice = minDelievryPrice;
	}

	public int getHasCouponDistributionFee() {
		return hasCouponDistributionFee;
	}

	public void setHasCouponDistributionFee(int hasCouponDistributionFee) {
		this.hasCouponDistributionFee = hasCouponDistributionFee;
	}

	public int getHasCouponFee() {
		return hasCouponFee;
	}

	public void setHasCouponFee(int hasCouponFee) {
		this.hasCouponFee = hasCouponFee;
	}

	public int getNeedConsumptionFee() {
		return needConsumptionFee;
	}

	public void setNeedConsumptionFee(int needConsumptionFee) {
		this.needConsumptionFee = needConsumptionFee;
	}

	public int getWillCouponFee() {
		return willCouponFee;
	}

	public void setWillCouponFee(int willCouponFee) {
		this.willCouponFee = willCouponFee;
	}

	public int getDistributionFee() {
		return distributionFee;
	}

	public void setDistributionFee(int distributionFee) {
		this.distributionFee = distributionFee;
	}

	/**
	 * Returns the list itself, so items added through it change this cart.
	 */
	public List<ProductBean> getCartItem() {
		return cartItem;
	}

	public void setCartItem(List<ProductBean> cartItem) {
		this.cartItem = cartItem;
	}

	/**
	 * Resets only distributionFee and the item list, and the other fee figures and
	 * isSingleDisccount keep their values. A list fetched earlier through getCartItem is left as
	 * it was, because a new list replaces it rather than being emptied.
	 */
	public void clear() {
		distributionFee = 0;
		cartItem = new ArrayList<ProductBean>();
	}
}
