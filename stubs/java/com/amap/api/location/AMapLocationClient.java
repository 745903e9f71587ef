// Stand-in for AMap's location client (not served). Location is the device: this hands on to
// Android's LocationManager (GPS provider, the option's interval) and turns each Location into an
// AMapLocation (error code 0, GPS location type, accuracy, speed, time and, when asked, the address
// from the platform Geocoder). Background location posts the given notification until disabled.
package com.amap.api.location;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    /** AMap's error code for a missing location permission. */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private int notificationId = -1;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocation fix = new AMapLocation(location);
            fix.locationType = AMapLocation.LOCATION_TYPE_GPS;
            if (option.needAddress) {
                geocode(fix);
            }
            deliver(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Like the SDK, a failure reaches the listener later, not inside startLocation.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(new AMapLocation(ERROR_CODE_FAILURE_LOCATION_PERMISSION));
                }
            });
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0,
                gpsListener, Looper.getMainLooper());
        started = true;
    }

    public void stopLocation() {
        locationManager.removeUpdates(gpsListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        listener = null;
    }

    public void enableBackgroundLocation(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        // Only the notification is posted; AMap also keeps locating from a foreground service.
        notificationManager().notify(notificationId, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        // False does nothing here; AMap still leaves background mode then.
        if (removeNotification && notificationId != -1) {
            notificationManager().cancel(notificationId);
            notificationId = -1;
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void geocode(AMapLocation fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                fix.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                fix.country = address.getCountryName() != null ? address.getCountryName() : "";
            }
        } catch (Exception e) {
            // No geocoder service: the fix keeps an empty address, as AMap gives for a bare GPS fix.
        }
    }

    private void deliver(AMapLocation fix) {
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
