// Stand-in for Google Maps: needs Google Play services and Google's map servers, which no machine here has.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
