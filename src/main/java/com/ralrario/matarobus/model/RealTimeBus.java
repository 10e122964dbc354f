package com.ralrario.matarobus.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * One bus of the realtime feed: its id and where it is now.
 */
public class RealTimeBus {

    private String busId;
    private LatLng latLng;

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
