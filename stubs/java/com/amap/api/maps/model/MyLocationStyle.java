// Stand-in for AMap's map model (not served): how the map shows the user's own position.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
