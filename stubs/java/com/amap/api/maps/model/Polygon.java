// Stand-in for AMap's map model (not served): a polygon the map keeps, with a real point-in-polygon
// test (even-odd ray casting on latitude and longitude).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Polygon {
    private final Collection<Polygon> owner;
    private final List<LatLng> points;

    public Polygon(Collection<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        points = new ArrayList<LatLng>(options.points);
    }

    public boolean contains(LatLng point) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void remove() {
        owner.remove(this);
    }
}
