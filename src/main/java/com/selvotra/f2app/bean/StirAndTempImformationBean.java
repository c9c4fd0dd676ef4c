/*
 * A plain holder of four floats (startY, endY, totalHeight, totalWith) and an int temp, each with
 * a getter and setter. Nothing here checks or relates the values, so each one is exactly what the
 * last setter stored, or 0 until set.
 */
package com.selvotra.f2app.bean;

public class StirAndTempImformationBean {

    private float startY;
    private float endY;
    private float totalHeight;
    private float totalWith;
    /**
     * An int, so a fractional value must be rounded by the caller before setTemp.
     */
    private int temp;

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public float getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(float totalHeight) {
        this.totalHeight = totalHeight;
    }

    public float getTotalWith() {
        return totalWith;
    }

    public void setTotalWith(float totalWith) {
        this.totalWith = totalWith;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
