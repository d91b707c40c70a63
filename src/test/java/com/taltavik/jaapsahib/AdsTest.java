/*
 * Robolectric tests of MainActivity's ads. Ads are switched by the status value under TOPIC in the
 * Firebase database and checked through the "Ads" log tag, dialog state and view visibility. Each
 * test launches the activity, changes the status or taps a view, then advances the main looper by
 * set amounts so that loading dialogs, ad callbacks and delayed steps run before the asserts.
 */
package com.taltavik.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AdsTest extends AppTestBase {
    /**
     * Writing 1 switches ads on; a missing status ends up as 0, which loads none. The activity
     * reacts only when the looper runs, so callers idle afterwards.
     */
    private static void switchAds(int status) {
        FirebaseDatabase.getInstance().getReference(TOPIC + "adsEnableDisableStatus/status").setValue(status);
    }

    @Test
    public void statusOneLoadsAndShowsTheAds() {
        MainActivity activity = launch();
        switchAds(1);
        // idle(0) runs only the tasks due now, so the loading dialog is still up when checked. The
        // later 1000 ms lets it close.
        idle(0);
        assertEquals("Loading...", shadowOf(dialog()).getMessage().toString());
        idle(1000);
        assertFalse(dialog().isShowing());
        assertEquals(List.of("AdView loaded", "InterstitialAd shown", "AppOpenAd shown"), logs("Ads"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeAdd).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView23).getVisibility());
    }

    @Test
    public void missingStatusIsCreatedAsZeroAndLoadsNoAds() {
        MainActivity activity = launch();
        // Launching alone writes 0 when the status node is absent. It reads back as a Long because
        // the database returns whole numbers as Long.
        assertEquals(0L, read(TOPIC + "adsEnableDisableStatus/status"));
        idle(1000);
        assertTrue(logs("Ads").isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.closeAdd).getVisibility());
    }

    @Test
    public void watchingTheVideoRemovesTheAds() {
        MainActivity activity = launch();
        switchAds(1);
        idle(1000);
        tap(activity.findViewById(R.id.closeAdd));
        assertEquals("Watch Video to Remove ads", title(dialog()));
        // The negative button only dismisses the dialog, and the remove-ads control stays visible
        // for another try.
        tap(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeAdd).getVisibility());

        tap(activity.findViewById(R.id.closeAdd));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View closeAdd = activity.findViewById(R.id.closeAdd);
        // Runs one task at a time, at most 20, and stops as soon as the control is hidden instead
        // of draining every queued task.
        for (int i = 0; i < 20 && closeAdd.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.GONE, closeAdd.getVisibility());
        assertTrue(logs("Ads").contains("RewardedAd shown"));
        assertEquals(View.GONE, activity.bannerLinearLayout.getVisibility());
    }

    @Test
    public void removeAdsOfflineSaysNoInternet() {
        MainActivity activity = launch();
        goOffline();
        tap(activity.findViewById(R.id.closeAdd));
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelBannerShowsARewardedAdThatHidesTheBannerAndResumesRepeat() {
        MainActivity activity = launch();
        ImageView play = activity.findViewById(R.id.play);
        // Repeat on, then play and pause, so the final pause icon shows that closing the banner
        // resumed playback.
        tap(activity.findViewById(R.id.repeat));
        tap(play);
        tap(play);
        activity.findViewById(R.id.cancelBanner).performClick();
        idle(0);
        assertEquals("Loading Ad...", title(dialog()));
        idle(300);
        assertFalse(dialog().isShowing());
        assertEquals(List.of("RewardedAd shown"), logs("Ads"));
        assertEquals(View.GONE, activity.bannerLinearLayout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView23).getVisibility());
        assertEquals(R.drawable.ic_baseline_pause_circle_24, icon(play));
    }

    @Test
    public void cancelBannerWithNoFillHidesTheBanner() {
        MainActivity activity = launch();
        // With noFill set, no ad is shown and nothing is logged, yet the banner is still hidden.
        MobileAds.noFill = true;
        tap(activity.findViewById(R.id.cancelBanner));
        assertTrue(logs("Ads").isEmpty());
        assertEquals(View.GONE, activity.bannerLinearLayout.getVisibility());
    }

    @Test
    public void playWithALoadedInterstitialPausesAndShowsItThenTheAppOpenAd() {
        MainActivity activity = launch();
        ImageView play = activity.findViewById(R.id.play);
        tap(play);
        switchAds(1);
        // Runs tasks until the first interstitial has been shown, so the following click on play
        // finds an interstitial already loaded.
        while (!logs("Ads").contains("InterstitialAd shown")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        play.performClick();
        assertEquals(R.drawable.ic_baseline_play_circle_24, icon(play));
        // Two shows: one from the ads start and one from the play click.
        assertEquals(2, logs("Ads").stream().filter("InterstitialAd shown"::equals).count());
        idle(1000);
        List<String> shown = logs("Ads");
        assertEquals("AppOpenAd shown", shown.get(shown.size() - 1));
    }
}
