/*
 * Serializable line of an account history: a text explanation, an int amount, a time already held
 * as a string, and two int codes, billType and isInType, whose meanings come from the notes beside
 * them. Nothing converts or checks any value, and no unit for amount is fixed here.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class BillBean implements Serializable{

    private String billExplain;
    //1 充值 0 退款 2 菜单
    private int billType;
    //1表示增加表示，0表示获得
    private int isInType;
    private int amount;
    private String time;

    public String getBillExplain() {
        return billExplain;
    }

    public void setBillExplain(String billExplain) {
        this.billExplain = billExplain;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public int getIsInType() {
        return isInType;
    }

    public void setIsInType(int isInType) {
        this.isInType = isInType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
