/*
 * Serializable wrapper that pairs one coupon record with a description string; the nested
 * CouponVOBean carries the coupon fields. Unlike CouponBean in this package, the nested type keeps
 * availableDate and both time strings as String and the coupon id as int. Moving data between the
 * two types therefore needs parsing or formatting for the date and a narrowing cast for the id,
 * not a plain field copy.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class HavaCoupon implements Serializable{

    /**
     * Null until setCouponVO is called. getCouponVO returns the same instance, so edits made
     * through it change this wrapper's data.
     */
    private CouponVOBean couponVO;
    private String description;

    public CouponVOBean getCouponVO() {
        return couponVO;
    }

    public void setCouponVO(CouponVOBean couponVO) {
        this.couponVO = couponVO;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing HavaCoupon.
     */
    public static class CouponVOBean implements Serializable {

        private String availableDate;
        private int conditionQuantity;
        private int consumptionAmount;
        private int couponAmount;
        private int couponId;
        private int couponNumber;
        private int couponType;
        /**
         * Accessed as getETime and setETime. Because the name after get starts with two capitals,
         * bean introspection derives the property name ETime, not eTime; the same holds for sTime.
         * This matters to any mapper that matches properties by accessor name.
         */
        private String eTime;
        private int isSoonExpiring;
        private String sTime;

        public String getAvailableDate() {
            return availableDate;
        }

        public void setAvailableDate(String availableDate) {
            this.availableDate = availableDate;
        }

        public int getConditionQuantity() {
            return conditionQuantity;
        }

        public void setConditionQuantity(int conditionQuantity) {
            this.conditionQuantity = conditionQuantity;
        }

        public int getConsumptionAmount() {
            return consumptionAmount;
        }

        public void setConsumptionAmount(int consumptionAmount) {
            this.consumptionAmount = consumptionAmount;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public int getCouponNumber() {
            return couponNumber;
        }

        public void setCouponNumber(int couponNumber) {
            this.couponNumber = couponNumber;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getETime() {
            return eTime;
        }

        public void setETime(String eTime) {
            this.eTime = eTime;
        }

        public int getIsSoonExpiring() {
            return isSoonExpiring;
        }

        public void setIsSoonExpiring(int isSoonExpiring) {
            this.isSoonExpiring = isSoonExpiring;
        }

        public String getSTime() {
            return sTime;
        }

        public void setSTime(String sTime) {
            this.sTime = sTime;
        }
    }
}
