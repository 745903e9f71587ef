// Stand-in for AMap's geofence SDK (not served): the fence type that the listener reports.
package com.amap.api.fence;

public class GeoFence {
}
