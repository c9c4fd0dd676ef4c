/*
 * Pairs an int id with viewStr, the display text for that entry; it is Serializable and holds only
 * an int and a String, so it can be written to an object stream.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class SimpleTimeBean implements Serializable {

    private int id;
    private String viewStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getViewStr() {
        return viewStr;
    }

    public void setViewStr(String viewStr) {
        this.viewStr = viewStr;
    }
}
