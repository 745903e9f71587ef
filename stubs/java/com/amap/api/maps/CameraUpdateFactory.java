// Stand-in for AMap's map SDK (not served): builds camera changes. A bounds update looks at the
// centre of the bounds.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    /**
     * The padding is ignored and the zoom stays as it was; AMap instead picks the zoom that fits
     * the bounds in the view with that padding.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2), null);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
