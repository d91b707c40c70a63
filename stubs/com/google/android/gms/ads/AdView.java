// Stand-in for Google's mobile ads SDK, which is not served here: no ads are fetched or drawn.
// The banner view: loadAd logs the request under "Ads" and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "AdView loaded");
    }
}
