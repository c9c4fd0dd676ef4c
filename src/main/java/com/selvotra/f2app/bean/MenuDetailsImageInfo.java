/*
 * One image of a menu's details: its src string, an imageId and a sort key, held in a Serializable
 * object with getters and setters only, so any ordering is left to callers.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class MenuDetailsImageInfo implements Serializable {

    private String src;
    private int imageId;
    private int sort;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
