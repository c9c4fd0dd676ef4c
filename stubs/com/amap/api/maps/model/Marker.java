// Stand-in for an AMap marker: keeps its position and whether its info window is shown.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private LatLng position;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
