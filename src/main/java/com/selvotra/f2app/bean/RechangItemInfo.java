package com.selvotra.f2app.bean;

/**
 * 余额充值选项. MyBalanceActivity builds a fixed list of these and reads nothing back.
 */
public class RechangItemInfo {

    private int type;
    private float amount;
    private float price;

    public RechangItemInfo(int type, float amount, float price) {
        this.type = type;
        this.amount = amount;
        this.price = price;
    }
}
