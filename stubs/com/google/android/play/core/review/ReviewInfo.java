// Stand-in for Play's in-app review (an app-store service; no Play Store app runs here).
package com.google.android.play.core.review;

public class ReviewInfo {
}
