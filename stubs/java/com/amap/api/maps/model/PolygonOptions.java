// Stand-in for AMap's map model (not served): a polygon's vertices and visibility.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        return this;
    }
}
