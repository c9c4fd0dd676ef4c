/*
 * Serializable bean for a recipe author: an image string, a nickname and an integer id. It holds
 * plain fields with getters and setters.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class CreaterVO implements Serializable {
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNicakName() {
        return nicakName;
    }

    public void setNicakName(String nicakName) {
        this.nicakName = nicakName;
    }

    private String image;
    private String nicakName;

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    /**
     * Starts at -1 until setCreaterId runs.
     */
    private int createrId=-1;
}
