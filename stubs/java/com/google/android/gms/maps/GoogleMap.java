// Stand-in for Google Maps: needs Google Play services and Google's map servers, which no machine here has.
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps what it is given, so the app runs and a test can act as the user on the map. */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraChangeListener onCameraChangeListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** Moves the camera at once, then tells the camera listener and the callback. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The real map throws a SecurityException here without location permission; this stub makes no
     * such check.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * This and the next two setters ignore their argument, while the real map turns indoor floors,
     * 3D buildings or traffic on or off as told.
     */
    public void setIndoorEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * The real GoogleMap has no getters for its listeners or adapter, nor for markers and
     * polylines below; these let a test fire them.
     */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /**
     * This stub never calls the listener, unlike the real map, which calls it as the location
     * changes while the location layer is on.
     */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public OnMyLocationChangeListener getOnMyLocationChangeListener() {
        return onMyLocationChangeListener;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }
}
