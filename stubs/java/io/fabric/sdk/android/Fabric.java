// Stand-in for Fabric and Crashlytics: the SDK and its crash-report service can't be had here.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    /** Starts nothing. */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
