// Stand-in for Google Analytics v4: needs Google Play services and Google's collection servers, which no machine here has.
package com.google.android.gms.analytics;

import java.util.Map;

/** Sends nothing: hits are dropped. */
public final class Tracker {
    Tracker() {
    }

    public void send(Map<String, String> params) {
    }
}
