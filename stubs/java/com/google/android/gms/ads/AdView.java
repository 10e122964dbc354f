// Stand-in for Google Mobile Ads: needs Google Play services and Google's ad servers, which no machine here has.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view that layouts can hold; it never shows an ad. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
