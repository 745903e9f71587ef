// Stand-in for AMap's map model (not served): a line the map keeps until it is removed or cleared.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Polyline {
    private final Collection<Polyline> owner;
    private final List<LatLng> points;

    public Polyline(Collection<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        points = new ArrayList<LatLng>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setZIndex(float zIndex) {
    }

    public void remove() {
        owner.remove(this);
    }
}
