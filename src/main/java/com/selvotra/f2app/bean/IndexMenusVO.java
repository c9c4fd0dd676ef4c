/*
 * Serializable summary of one dish for a list view: its name, an image reference string, a comment
 * and an int id. All are set and read through plain accessors, with no checks and no defaults
 * beyond Java's null and 0.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class IndexMenusVO implements Serializable {

    private String menusName;//菜名
    private String menusImg;
    private String comment;
    private int menusId;

    public String getMenusImg() {
        return menusImg;
    }

    public void setMenusImg(String menusImg) {
        this.menusImg = menusImg;
    }

    public String getMenusName() {
        return menusName;
    }

    public void setMenusName(String menusName) {
        this.menusName = menusName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getMenusId() {
        return menusId;
    }

    public void setMenusId(int menusId) {
        this.menusId = menusId;
    }
}
