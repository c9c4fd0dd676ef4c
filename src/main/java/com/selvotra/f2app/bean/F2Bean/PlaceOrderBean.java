/*
 * Collects the data for placing one order: shipping and order type, coupon choice, fee figures,
 * the cart, the receiver, an arrival time bean and the list of payment methods, plus identifiers
 * and payment parameters. It has no logic; defaults set at construction are shippingType 1,
 * couponId -1 and zero for the explicitly initialised fees, and every other field is null or 0
 * until set. No fee is derived from another inside the class, so whoever changes the cart or
 * coupon must recompute orderFee, orderCouponFee, hasCouponFee, hasCouponDistributionFee and
 * orderPayFee together.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单bean
 */

public class PlaceOrderBean implements Serializable {
    /**
     * A fresh instance therefore uses type 1 from the note on this line until setShippingType is
     * called; the setter stores any int without checking it against the listed codes.
     */
    private int shippingType = 1;  //配送类型：0不配送，1配送， 2预订 ，3堂食。4.快递 5.快递加急
    private String shopName;   //订单外卖所处的商户名称
    /**
     * The starting value is -1, not the long default 0, so code comparing couponId must treat -1
     * as the value of an instance where setCouponId was never called.
     */
    private long couponId = -1L;//优惠券Id；
    private int couponAmount = 0;//优惠券金额
    private int orderType;  //1.外卖 2.预定
    private WXPayParamsBean map;
    private int hasCouponFee = 0;//使用优惠券和积分卡抵扣商品后的价格
    /**
     * Arrival time is a bean here, not a string as in the order details bean.
     */
    private ArriveTimeBean arriveTime;
    private String orderSnPay;
    private int orderId;
    private String orderSn;
    private ShopCartBean orderCart;
    private AddressBean orderReceiver;
    /**
     * Unlike the order details bean, payment methods here are a list of PaymentMethodBean; the
     * getter returns the stored list itself, which may be null.
     */
    private List<PaymentMethodBean> paymentMethod;
    private int orderFee = 0;//订单价格
    private int orderCouponFee = 0;//使用优惠券的金额
    private int orderPayFee = 0;//使用优惠券+积分卡抵扣菜品,运费与配送费的总价
    private int hasCouponDistributionFee = 0;//使用优惠券+积分卡抵扣运费后,可能产生的配送费
    /**
     * distributionFee has no initialiser, but as an int it still starts at 0 like the other fees.
     */
    private int distributionFee;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getShippingType() {
        return shippingType;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public int getDistributionFee() {
        return distributionFee;
    }

    public void setDistributionFee(int distributionFee) {
        this.distributionFee = distributionFee;
    }

    public int getOrderCouponFee() {
        return orderCouponFee;
    }

    public void setOrderCouponFee(int orderCouponFee) {
        this.orderCouponFee = orderCouponFee;
    }

    public int getOrderPayFee() {
        return orderPayFee;
    }

    public void setOrderPayFee(int orderPayFee) {
        this.orderPayFee = orderPayFee;
    }

    public int getHasCouponFee() {
        return hasCouponFee;
    }

    public void setHasCouponFee(int hasCouponFee) {
        this.hasCouponFee = hasCouponFee;
    }

    public int getHasCouponDistributionFee() {
        return hasCouponDistributionFee;
    }

    public void setHasCouponDistributionFee(int hasCouponDistributionFee) {
        this.hasCouponDistributionFee = hasCouponDistributionFee;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getOrderSnPay() {
        return orderSnPay;
    }

    public void setOrderSnPay(String orderSnPay) {
        this.orderSnPay = orderSnPay;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public AddressBean getOrderReceiver() {
        return orderReceiver;
    }

    public void setOrderReceiver(AddressBean orderReceiver) {
        this.orderReceiver = orderReceiver;
    }

    public ShopCartBean getOrderCart() {
        return orderCart;
    }

    public void setOrderCart(ShopCartBean orderCart) {
        this.orderCart = orderCart;
    }

    public List<PaymentMethodBean> getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(List<PaymentMethodBean> paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public ArriveTimeBean getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(ArriveTimeBean arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(int orderFee) {
        this.orderFee = orderFee;
    }

    public WXPayParamsBean getMap() {
        return map;
    }

    public void setMap(WXPayParamsBean map) {
        this.map = map;
    }
}
