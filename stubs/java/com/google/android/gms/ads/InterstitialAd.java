// Stand-in for Google Mobile Ads: needs Google Play services and Google's ad servers, which no machine here has.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad is ever loaded here. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
