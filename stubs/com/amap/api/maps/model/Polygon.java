// Stand-in for an AMap polygon drawn on the map; contains() tests a point against its ring.
package com.amap.api.maps.model;

import java.util.List;

public class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    /** Even-odd rule on the ring, with longitude as x and latitude as y. */
    public boolean contains(LatLng p) {
        List<LatLng> ring = options.points;
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i);
            LatLng b = ring.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
