// Stand-in for the Google Play services check: Play services can't be had here, and the stand-in map is always there.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
