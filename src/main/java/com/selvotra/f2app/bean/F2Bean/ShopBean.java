/*
 * Holds a shop's name, default flag and id as Serializable state, starting from preset values
 * rather than nulls.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class ShopBean implements Serializable {
	/**
	 * Defaults to this fixed name, with isDefault and shopId at 0, until the setters run.
	 */
	private String shopName = "商城";
	private int isDefault = 0;
	private long shopId = 0;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}
}
