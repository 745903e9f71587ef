// Stand-in for AMap's map model (not served): a line's points, width and colour.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10;
    int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
