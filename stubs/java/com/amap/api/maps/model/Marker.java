// Stand-in for AMap's map model (not served): a marker the map keeps, as its options were when added.
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
