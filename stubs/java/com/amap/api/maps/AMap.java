// Stand-in for AMap's map (not served). The map is a renderer, so this draws nothing: it keeps the
// markers, polylines, polygons and camera that it is given, and tells the camera listener of each
// change. The app calls it from worker threads too, so its lists are thread-safe.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike AMap's map, animateCamera moves the camera at once. Both camera callbacks also fire
 * before it returns. getMapScreenMarkers gives every added marker, whatever the camera shows,
 * where AMap gives only the markers on screen.
 */
public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<Polygon>();
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10);
    private OnCameraChangeListener cameraChangeListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, options);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }
}
