// Stand-in for Google Mobile Ads: needs Google Play services and Google's ad servers, which no machine here has.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
