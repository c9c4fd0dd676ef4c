/*
 * Holds one coordinate pair as the doubles lat and lng; StoreBean keeps a list of these in
 * lnglats.
 */
package com.selvotra.f2app.bean.F2Bean;

public class PositionBean {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
