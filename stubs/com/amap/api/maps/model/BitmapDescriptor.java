// Stand-in for AMap's marker icon; the default marker is only a hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
