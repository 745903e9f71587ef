// Stand-in for AMap's geofence SDK (not served): the callback for finished fence creation.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
