/*
 * Serializable view of a coupon: its id, its start and availability dates as nullable Long values,
 * a type, face and threshold amounts, counts, status codes and two display time strings. Beyond
 * plain accessors it only adds toString, which prints every field, including the public sTime and
 * eTime. Two int codes start at -1 instead of 0, so a bean that was never filled in is not read as
 * holding the 0 case.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class CouponBean implements Serializable{

    private long couponId;
    /**
     * Boxed Long, so it stays null until set and getAvailableDate can return null; unboxing that
     * into a long without a check throws NullPointerException.
     */
    private Long availableDate;
    private Long startDate;
    private int couponType;
    private int amount;//优惠券使用金额
    private int couponAmount;
    private int consumptionAmount;
    private int couponHistoryType = -1;
    private int couponNumber;//优惠券张数

    /**
     * -1 is not among the codes listed in the note beside this field, so it marks that
     * availability has not been decided yet.
     */
    private int cannotUseType = -1;//是否可用 0可用，1即将过期，2已过期， 3已使用 4已领取 5没必要
    private int count;//优惠券张数
    private int isSoonExpiring;//是否即将过期
    private int isUsed;//是否已使用
    /**
     * These are public fields with no accessors. They start as empty strings rather than null, so
     * toString prints nothing between the quotes instead of the text null.
     */
    public String sTime="";
    public String eTime ="";

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCannotUseType() {
        return cannotUseType;
    }

    public void setCannotUseType(int cannotUseType) {
        this.cannotUseType = cannotUseType;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }

    public int getIsSoonExpiring() {
        return isSoonExpiring;
    }

    public void setIsSoonExpiring(int isSoonExpiring) {
        this.isSoonExpiring = isSoonExpiring;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public Long getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(Long availableDate) {
        this.availableDate = availableDate;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getConsumptionAmount() {
        return consumptionAmount;
    }

    public void setConsumptionAmount(int consumptionAmount) {
        this.consumptionAmount = consumptionAmount;
    }

    public int getCouponHistoryType() {
        return couponHistoryType;
    }

    public void setCouponHistoryType(int couponHistoryType) {
        this.couponHistoryType = couponHistoryType;
    }

    /**
     * Prints all fields, though in a different order from their declarations, and puts only sTime
     * and eTime in quotes; a null Long date prints as null.
     */
    @Override
    public String toString() {
        return "CouponBean{" +
                "couponId=" + couponId +
                ", availableDate=" + availableDate +
                ", startDate=" + startDate +
                ", couponType=" + couponType +
                ", couponAmount=" + couponAmount +
                ", consumptionAmount=" + consumptionAmount +
                ", couponHistoryType=" + couponHistoryType +
                ", couponNumber=" + couponNumber +
                ", isSoonExpiring=" + isSoonExpiring +
                ", cannotUseType=" + cannotUseType +
                ", count=" + count +
                ", isUsed=" + isUsed +
                ", amount=" + amount +
                ", sTime='" + sTime + '\'' +
                ", eTime='" + eTime + '\'' +
                '}';
    }
}
