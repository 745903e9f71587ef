// Stand-in for AMap's location SDK (not served): the settings the app gives its location client.
// Only the interval and the address flag change what the stand-in client does.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    long interval = 2000;
    boolean needAddress = true;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        return this;
    }
}
