/*
 * Holds one image string, which is null until setImage is called.
 */
package com.selvotra.f2app.bean.F2Bean;

public class SplashBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
