/*
 * Plain Serializable holder with one getter and setter per field, filled from the profile reply.
 * Serializing it also writes the nested OrderVO, which is Serializable too, and the recharge list.
 * That list's runtime class and its elements must be serializable as well, or writeObject throws
 * NotSerializableException.
 */
package com.selvotra.f2app.bean;

import com.selvotra.f2app.bean.F2Bean.RechargeBean;

import java.io.Serializable;
import java.util.List;

/**
 * The member's profile (reply of Constant.memberProfileUrl) as the "Mine" tab and the profile
 * screens show it; passed between them as the "memberInfo" extra.
 */
public class MemberInfo implements Serializable {
    /**
     * Zero until set; kept as a long, while UserInfo holds the member id from the login reply as
     * an int.
     */
    private long memberId;
    private String nickname;
    private String image;
    private String wxName;
    private String phone;
    /**
     * Held as text and spelled postion in the field and both accessors, unlike position in
     * UserInfo.
     */
    private String postion; // 职位
    /**
     * Whole 分 in an int: 1250 is 12.50 yuan, and the largest value, 2147483647, is 21474836.47
     * yuan.
     */
    private int balance; // 余额，分
    /**
     * Kept apart from balance and also in 分; nothing here adds the two together.
     */
    private int couponBalance; // 赠送余额，分
    /**
     * A count of coupons, not an amount of money.
     */
    private int couponCount;
    private int point; // 积分
    private int sharePrice; // 邀请一位好友的奖励
    private int shareMaxCount;
    private int shareCount;
    private int totalAmount; // 邀请累计获得，分
    /**
     * Null until setRechargeAmountBOList is called; check before iterating.
     */
    private List<RechargeBean> rechargeAmountBOList; // 充值档位
    /**
     * Null until setOrderVO is called; callers must check before drawing the order card.
     */
    private OrderVO orderVO; // 当前订单

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }

    public void setCouponBalance(int couponBalance) {
        this.couponBalance = couponBalance;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getSharePrice() {
        return sharePrice;
    }

    public void setSharePrice(int sharePrice) {
        this.sharePrice = sharePrice;
    }

    public int getShareMaxCount() {
        return shareMaxCount;
    }

    public void setShareMaxCount(int shareMaxCount) {
        this.shareMaxCount = shareMaxCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns the stored list itself, so changes made through it change this profile.
     */
    public List<RechargeBean> getRechargeAmountBOList() {
        return rechargeAmountBOList;
    }

    public void setRechargeAmountBOList(List<RechargeBean> rechargeAmountBOList) {
        this.rechargeAmountBOList = rechargeAmountBOList;
    }

    public OrderVO getOrderVO() {
        return orderVO;
    }

    public void setOrderVO(OrderVO orderVO) {
        this.orderVO = orderVO;
    }

    /**
     * The member's latest order, shown as a card on the "Mine" tab; orderStatus 0-6 indexes
     * Utils.OrderStatus.
     */
    public static class OrderVO implements Serializable {
        private long orderId;
        private String itemName;
        /**
         * Kept as the text received; nothing here parses it into a date.
         */
        private String createDate;
        /**
         * An unset status reads 0, which is also a valid index into Utils.OrderStatus.
         */
        private int orderStatus;
        private String img;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
