// Stand-in for AMap's marker options: what a marker is created with.
package com.amap.api.maps.model;

public class MarkerOptions {
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
