// Stand-in for the Google Play services check: Play services can't be had here, and the stand-in map is always there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
