// Stand-in for AMap's map SDK (not served): a change to where the map looks. Unset parts keep the
// current camera's target or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
    }
}
