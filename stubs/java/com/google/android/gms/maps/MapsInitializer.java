// Stand-in for Google Maps: needs Google Play services and Google's map servers, which no machine here has.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
