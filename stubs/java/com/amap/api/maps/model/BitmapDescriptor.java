// Stand-in for AMap's map model (not served): the map is a renderer, so an icon is only the id of
// the image resource it was made from.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
