/*
 * Holds a name and an image string, both null until set, with no other state or logic.
 */
package com.selvotra.f2app.bean.F2Bean;

public class CommunityClassfiyBean {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
