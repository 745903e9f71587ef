// Stand-in for AMap's location SDK (not served): a device Location with AMap's error code, location
// type, GPS accuracy status and reverse-geocoded address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_GOOD = 1;

    int errorCode;
    int locationType;
    String address = "";
    String country = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    /**
     * Any fix with an accuracy counts as good here; AMap rates the GPS signal.
     */
    public int getGpsAccuracyStatus() {
        return hasAccuracy() ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }
}
