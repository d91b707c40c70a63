// Stand-in for Google's mobile ads SDK, which is not served here: no ads are fetched or drawn.
// The base of its full-screen ads: show() reports, on the main thread after it returns, that the
// ad showed, then the reward if any, then that it was dismissed, and logs the show under "Ads".
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity, Runnable reward) {
        Log.i("Ads", getClass().getSimpleName() + " shown");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
