/*
 * Holds a price as an int and a text description, both mutable, with price 0 and desc null until
 * set.
 */
package com.selvotra.f2app.bean.F2Bean;

public class BuyInfoBean {

    private int price;
    private String desc;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
