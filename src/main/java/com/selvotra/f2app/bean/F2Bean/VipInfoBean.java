/*
 * Carries a member's profile and account figures as Serializable state: names, image and link
 * strings, several integer counts and amounts, and an expiry value. Every field has a plain getter
 * and setter and nothing is derived, so all values come from whatever code fills the bean.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class VipInfoBean implements Serializable {
	/**
	 * The String fields start null and the int fields start at 0, so an unset count and a real
	 * zero look the same.
	 */
	private String adviserWeixin;
	private int amount;
	private String code;
	private int dayOrderCount;
	/**
	 * Boxed Long, so unlike the int fields it can be null when no expiry was set, and unboxing it
	 * into a long without a check then throws NullPointerException.
	 */
	private Long expireDate;
	private String image;
	/**
	 * Held as an int flag rather than a boolean, and it reads 0 until set.
	 */
	private int isVip;
	private int maybeProfit;
	private int monthOrderCount;
	private String nickName;
	private String buyImage;
	/**
	 * Stored as a String, not a number or boolean, so callers compare it as text.
	 */
	private String hasParent;
	private String url;
	private int level;
	private int ratio;
	private int teamCount;
	private int teamProfit;

	public String getBuyImage() {
		return buyImage;
	}

	public void setBuyImage(String buyImage) {
		this.buyImage = buyImage;
	}

	public String getHasParent() {
		return hasParent;
	}

	public void setHasParent(String hasParent) {
		this.hasParent = hasParent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getAdviserWeixin() {
		return adviserWeixin;
	}

	public void setAdviserWeixin(String adviserWeixin) {
		this.adviserWeixin = adviserWeixin;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getDayOrderCount() {
		return dayOrderCount;
	}

	public void setDayOrderCount(int dayOrderCount) {
		this.dayOrderCount = dayOrderCount;
	}

	public Long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Long expireDate) {
		this.expireDate = expireDate;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public int getMaybeProfit() {
		return maybeProfit;
	}

	public void setMaybeProfit(int maybeProfit) {
		this.maybeProfit = maybeProfit;
	}

	public int getMonthOrderCount() {
		return monthOrderCount;
	}

	public void setMonthOrderCount(int monthOrderCount) {
		this.monthOrderCount = monthOrderCount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getTeamCount() {
		return teamCount;
	}

	public void setTeamCount(int teamCount) {
		this.teamCount = teamCount;
	}

	public int getTeamProfit() {
		return teamProfit;
	}

	public void setTeamProfit(int teamProfit) {
		this.teamProfit = teamProfit;
	}
}
