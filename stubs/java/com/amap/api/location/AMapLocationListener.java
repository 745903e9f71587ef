// Stand-in for AMap's location SDK (not served): the callback that receives each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
