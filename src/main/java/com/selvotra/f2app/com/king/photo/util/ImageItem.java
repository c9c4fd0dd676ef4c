package com.selvotra.f2app.com.king.photo.util;

import android.graphics.Bitmap;

/**
 * One picked picture: its file path, the name it is uploaded under, and a thumbnail to show.
 */
public class ImageItem {

    private String imagePath;
    private String imageName;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
