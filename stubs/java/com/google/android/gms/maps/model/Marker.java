// Stand-in for Google Maps: needs Google Play services and Google's map servers, which no machine here has.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;
    private final BitmapDescriptor icon;
    private LatLng position;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
