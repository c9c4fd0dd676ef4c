/*
 * A Serializable holder of a single int id, which is 0 until set.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class MenuTypeBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
