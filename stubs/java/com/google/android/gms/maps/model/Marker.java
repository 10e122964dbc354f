// Stand-in for Google Maps: needs Google Play services and Google's map servers, which no machine here has.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private LatLng position;
    private boolean removed;

    /** owner is the map's marker list, which remove() takes this marker out of. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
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

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        removed = true;
        owner.remove(this);
    }

    public boolean isRemoved() {
        return removed;
    }
}
