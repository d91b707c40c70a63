// Stand-in for Play's in-app review (an app-store service; no Play Store app runs here).
// The request always succeeds; the launch logs under "ReviewManager", completes and shows
// nothing, as Play may choose.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched");
        return Tasks.forResult(null);
    }
}
