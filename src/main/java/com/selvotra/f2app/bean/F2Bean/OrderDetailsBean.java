/*
 * Holds one order: identifiers, shop data, fee figures as ints, times as strings, and nested cart,
 * receiver and payment-parameter beans. There is no logic; each getter returns the stored value or
 * reference, so changing an object obtained from getOrderCart, getOrderReceiver or getMap changes
 * what this bean holds. None of the fee fields is computed from the others, so a caller that edits
 * orderFee or couponAmount must also set orderPayFee and the related totals. Because the class is
 * Serializable, any non-null nested bean must also be serializable for Java serialization to
 * succeed.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

/**
 * 订单bean
 */
public class OrderDetailsBean implements Serializable {

    /**
     * Order times such as this one, orderCreateTime, arriveTime and expireTime are kept as raw
     * strings; nothing here parses or checks their format.
     */
    private String orderFinishTime;
    private int orderId;
    private String orderSn;
    /**
     * Holds a reference, not a copy; the same cart object may be shared with the code that set it.
     */
    private ShopCartBean orderCart;
    private AddressBean orderReceiver;//订单地址
    private String orderSnPay;
    private String paymentMethod;//支付方式
    /**
     * pointCount is a separate int and does not feed into any fee field in this class.
     */
    private int pointCount;
    private int shopId;
    private String shopName;
    private int isLitterShop;//是否快速下单
    /**
     * isOutOrder and isLitterShop are int flags rather than booleans; any non-zero value is stored
     * unchanged.
     */
    private int isOutOrder;//是否包含堂食 0：不包含
    private String tablecode;//桌号
    private String deliveryDateStr;
    /**
     * A fresh instance has couponId 0, whereas the order-placing bean in this package starts its
     * couponId at -1, so code that copies between the two should carry the value across explicitly
     * rather than rely on either default.
     */
    private long couponId;//优惠券Id；
    private int couponAmount;//优惠券金额
    private String expireTime;//优惠券过期时间
    private int orderType;//订单类型1.外卖 2.预定
    /**
     * The explicit null is the same as the reference default; a fresh order has no value here
     * until setMailno is called.
     */
    private String mailno = null;//物流单号
    /**
     * The four fee fields below start at 0 explicitly; orderFee and distributionFee also start at
     * 0 through the int default, so an unset fee reads the same as a zero fee.
     */
    private int orderCouponFee = 0;//使用优惠券的金额
    private int orderPayFee = 0;//订单支付价格
    private int hasCouponFee = 0;//使用优惠券+积分卡抵扣菜品的总价
    private int hasCouponDistributionFee = 0;//使用优惠券+积分卡抵扣运费后的价格
    private int hasComment = 0;
    /**
     * The WXPayParamsBean is kept under the name map; it stays null until set.
     */
    private WXPayParamsBean map;
    private String arriveTime;   //送达时间
    private String orderImg;
    /**
     * payType is an int code while paymentMethod above is a string; the class does not keep the
     * two in step, so both must be set if both are read.
     */
    private int payType;        //支付方式 0支付宝，1微信
    private int orderFee;       //订单费用
    private int distributionFee;        //运费
    private String orderCreateTime;
    /**
     * orderStatus and orderType accept any int; no set of allowed values is enforced here.
     */
    private int orderStatus;

    public String getDeliveryDateStr() {
        return deliveryDateStr;
    }

    public void setDeliveryDateStr(String deliveryDateStr) {
        this.deliveryDateStr = deliveryDateStr;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getMailno() {
        return mailno;
    }

    public void setMailno(String mailno) {
        this.mailno = mailno;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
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

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public WXPayParamsBean getMap() {
        return map;
    }

    public void setMap(WXPayParamsBean map) {
        this.map = map;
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

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public int getIsLitterShop() {
        return isLitterShop;
    }

    public void setIsLitterShop(int isLitterShop) {
        this.isLitterShop = isLitterShop;
    }

    public int getIsOutOrder() {
        return isOutOrder;
    }

    public void setIsOutOrder(int isOutOrder) {
        this.isOutOrder = isOutOrder;
    }

    public String getTablecode() {
        return tablecode;
    }

    public void setTablecode(String tablecode) {
        this.tablecode = tablecode;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(int orderFee) {
        this.orderFee = orderFee;
    }

    public int getDistributionFee() {
        return distributionFee;
    }

    public void setDistributionFee(int distributionFee) {
        this.distributionFee = distributionFee;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderImg() {
        return orderImg;
    }

    public void setOrderImg(String orderImg) {
        this.orderImg = orderImg;
    }

    public String getOrderFinishTime() {
        return orderFinishTime;
    }

    public void setOrderFinishTime(String orderFinishTime) {
        this.orderFinishTime = orderFinishTime;
    }
}
