/*
 * Names one product category and stores start, end and menuCount ints next to it; nothing here
 * relates these three numbers to one another or checks their range. It implements Serializable, so
 * it can sit inside the Serializable ShopIndexBean.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class ProductCategoryBean implements Serializable {

    private String catName;
    private int start;
    private int end;
    private int menuCount;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getMenuCount() {
        return menuCount;
    }

    public void setMenuCount(int menuCount) {
        this.menuCount = menuCount;
    }
}
