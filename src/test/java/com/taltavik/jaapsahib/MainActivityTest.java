/*
 * Robolectric tests of MainActivity as a user sees it. They cover language, text size and scroll
 * speed with their saved preferences, and playback with its seek bar, clocks and repeat. They also
 * cover the menu row, store and share intents, the offline check, database counts, messaging
 * topics, the update prompt, the review, the live stream dialog, the custom popup and lifecycle
 * cleanup. Many tests launch a second activity to show that a setting saved by the first comes
 * back. Timing is driven by idling the main looper by set amounts.
 */
package com.taltavik.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MainActivityTest extends AppTestBase {
    /**
     * The text size setting is read back from the WebView's default font size.
     */
    private static int fontSize(MainActivity activity) {
        return ((WebView) activity.findViewById(R.id.webView)).getSettings().getDefaultFontSize();
    }

    @Test
    public void startShowsBlackTitleAndDefaultSettings() {
        MainActivity activity = launch();
        Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
        assertEquals("Japji Sahib", title.toString());
        // 0xFF000000 is opaque black as an ARGB int, checked on the title's first colour span.
        assertEquals(0xFF000000, title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("file:///android_asset/punjabi.html", url(activity));
        assertEquals(20, fontSize(activity));
        assertEquals(70, activity.scrollTimerTime);
        assertEquals(R.drawable.ic_baseline_repeat_one_24, icon(activity.findViewById(R.id.repeat)));
    }

    @Test
    public void languageChoiceLoadsItsPageAndComesBackAtNextStart() {
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.languageTxt));
        assertEquals("Select language:", title(dialog()));
        assertEquals("[Punjabi, Hindi, English]", java.util.Arrays.toString(shadowOf(dialog()).getItems()));
        // Item 1 is Hindi, and choosing it saves the code "hi".
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("file:///android_asset/hindi.html", url(activity));
        assertEquals("hi", prefs().getString("language", ""));
        // A fresh launch reads the saved code and loads the same page.
        assertEquals("file:///android_asset/hindi.html", url(launch()));
    }

    @Test
    public void menuLanguageHidesSizePanelAndPopupOffersTheSameChoices() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.textSize);
        shadowOf(activity).clickMenuItem(R.id.language);
        assertEquals("Select language:", title(dialog()));
        assertEquals(View.GONE, activity.findViewById(R.id.sizeLayout).getVisibility());

        // The test calls the popup's listener directly with the English item instead of clicking
        // through the popup window.
        activity.onPopupButtonClick(activity.findViewById(R.id.languageTxt));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, popup.getMenu().size());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.eng));
        assertEquals("file:///android_asset/english.html", url(activity));
        assertEquals("eng", prefs().getString("language", ""));
    }

    @Test
    public void unknownSavedLanguageLoadsPunjabi() {
        // commit writes synchronously, so the value is in place before launch reads it. "fr" is
        // not one of the three codes, so the default page loads.
        prefs().edit().putString("language", "fr").commit();
        assertEquals("file:///android_asset/punjabi.html", url(launch()));
    }

    @Test
    public void textSizeIsSavedByDoneAndTheNextStartStepsFromIt() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.textSize);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sizeLayout).getVisibility());
        tap(activity.findViewById(R.id.addSize));
        tap(activity.findViewById(R.id.addSize));
        tap(activity.findViewById(R.id.done));
        assertEquals(View.GONE, activity.findViewById(R.id.sizeLayout).getVisibility());
        assertEquals("35", prefs().getString("textSize", ""));

        activity = launch();
        assertEquals(35, fontSize(activity));
        tap(activity.findViewById(R.id.txtSizeUp));
        // Going from 35 to 40 shows that txtSizeUp steps by 5, starting from the saved value.
        assertEquals(40, fontSize(activity));
    }

    @Test
    public void textSizeStaysWithin5And50() {
        // Starting at 45, one step up reaches the cap of 50 and the next step is refused. Ten
        // steps down, alternating the two buttons, end at the floor of 5.
        prefs().edit().putString("textSize", "45").commit();
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.txtSizeUp));
        tap(activity.findViewById(R.id.addSize));
        assertEquals(50, fontSize(activity));
        for (int i = 0; i < 10; i++) {
            tap(activity.findViewById(i % 2 == 0 ? R.id.txtSizeDown : R.id.decSize));
        }
        assertEquals(5, fontSize(activity));
    }

    @Test
    public void scrollSpeedChangesBy20IsSavedAndRestartsScrolling() {
        MainActivity activity = launch();
        WebView webView = activity.findViewById(R.id.webView);
        tap(activity.findViewById(R.id.scrollSpeedup));
        // From the default 70, one speed-up gives 50. Two slow-downs then give 50 + 20 + 20 = 90,
        // so the step is 20 in both directions.
        assertEquals("50", prefs().getString("scrollSpeed", ""));
        webView.scrollTo(0, 40);
        idle(200);
        assertEquals(0, webView.getScrollY());
        tap(activity.findViewById(R.id.scrollSpeedDown));
        tap(activity.findViewById(R.id.scrollSpeedDown));
        assertEquals("90", prefs().getString("scrollSpeed", ""));
        assertEquals(90, launch().scrollTimerTime);
    }

    @Test
    public void fasterScrollStopsAt10() {
        // From 30, one speed-up gives 10. A second would give -10, so it stays at the floor of 10.
        prefs().edit().putString("scrollSpeed", "30").commit();
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.scrollSpeedup));
        tap(activity.findViewById(R.id.scrollSpeedup));
        assertEquals(10, activity.scrollTimerTime);
        assertEquals("10", prefs().getString("scrollSpeed", ""));
    }

    @Test
    public void playShowsLengthMovesSeekBarAndScrollsThenPausesStopsAndRestarts() {
        MainActivity activity = launch();
        ImageView play = activity.findViewById(R.id.play);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        WebView webView = activity.findViewById(R.id.webView);
        // Scrolling down first makes the return to 0 during playback visible.
        webView.scrollTo(0, 40);
        tap(play);
        // 754000 ms is 754 s, which shows as 12:34 with a leading space.
        assertEquals(" 12:34", ((TextView) activity.findViewById(R.id.durationClock)).getText().toString());
        assertEquals(R.drawable.ic_baseline_pause_circle_24, icon(play));
        idle(2000);
        // After 2000 ms of looper time, the seek bar (in milliseconds) has moved at least 2000.
        assertTrue(seekBar.getProgress() >= 2000);
        assertEquals(" 00:02", ((TextView) activity.findViewById(R.id.startClock)).getText().toString());
        assertEquals(0, webView.getScrollY());

        tap(play);
        assertEquals(R.drawable.ic_baseline_play_circle_24, icon(play));
        int paused = seekBar.getProgress();
        webView.scrollTo(0, 40);
        idle(1000);
        assertEquals(paused, seekBar.getProgress());
        assertEquals(40, webView.getScrollY());

        tap(activity.findViewById(R.id.stop));
        tap(play);
        assertEquals(R.drawable.ic_baseline_pause_circle_24, icon(play));
        // Stop rewinds, so after playing again the progress is below the paused position.
        assertTrue(seekBar.getProgress() < paused);
    }

    @Test
    public void draggingTheSeekBarSeeksAndTheEndResetsTheIcon() {
        MainActivity activity = launch();
        ImageView play = activity.findViewById(R.id.play);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        tap(play);
        // Calls the seek bar listener directly with fromUser true, as a drag would. 60000 ms shows
        // as 01:00.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        idle(100);
        assertEquals(" 01:00", ((TextView) activity.findViewById(R.id.startClock)).getText().toString());
        // 753000 leaves one second of the 754000 ms track, so idling 2000 ms reaches the end.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 753000, true);
        idle(2000);
        assertEquals(R.drawable.ic_baseline_play_circle_24, icon(play));
    }

    @Test
    public void secondsAreShownAsSignedMinutesAndSeconds() {
        MainActivity activity = launch();
        // 3725 s is 62 min 5 s but shows as 02:05, so only minutes modulo 60 appear. Negatives get
        // a minus sign, and zero has no leading space.
        assertEquals(" 02:05", activity.SEG2HOR(3725));
        assertEquals("-01:05", activity.SEG2HOR(-65));
        assertEquals("00:00", activity.SEG2HOR(0));
    }

    @Test
    public void repeatTogglesIsSavedComesBackAtNextStartAndLoopsTheTrack() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the activity creates, so the looping state of the first one
        // can be read.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.repeat));
        assertEquals("1", prefs().getString("loop", ""));
        assertEquals(R.drawable.ic_baseline_repeat_one_on_24, icon(launch().findViewById(R.id.repeat)));
        tap(activity.findViewById(R.id.play));
        // Repeat was on before play, so the new player loops. Turning repeat off later changes
        // that same player.
        assertTrue(players.get(0).isLooping());
        tap(activity.findViewById(R.id.repeat));
        assertEquals("0", prefs().getString("loop", ""));
        assertEquals(R.drawable.ic_baseline_repeat_one_24, icon(activity.findViewById(R.id.repeat)));
        assertFalse(players.get(0).isLooping());
    }

    @Test
    public void openMenuShowsTheRowAndHidesItAgainOrAfterTenSeconds() {
        MainActivity activity = launch();
        ImageView openMenu = activity.findViewById(R.id.openMenu);
        tap(openMenu);
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        assertEquals(R.drawable.ic_baseline_arrow_drop_down_24, icon(openMenu));
        tap(openMenu);
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        tap(openMenu);
        // Once reopened, the row hides on its own after 10 seconds and the arrow points up again.
        idle(10000);
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        assertEquals(R.drawable.ic_baseline_arrow_drop_up_24, icon(openMenu));
    }

    @Test
    public void storeShareAndRateOpenTheirPages() throws Exception {
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.store));
        tap(activity.findViewById(R.id.viewDownload));
        shadowOf(activity).clickMenuItem(R.id.moreApps);
        activity.showCustomPopup();
        tap(dialog().findViewById(R.id.download2));
        // Four store openings were made above, and the four started intents are read back in
        // order, one per entry point.
        for (int i = 0; i < 4; i++) {
            assertEquals(STORE_SEARCH, started(activity).getDataString());
        }

        tap(activity.findViewById(R.id.shareApp));
        shadowOf(activity).clickMenuItem(R.id.shareApp);
        for (int i = 0; i < 2; i++) {
            Intent chooser = started(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Each share is wrapped in a chooser, and the actual send intent is its EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Download Japji Sahib audio with multi language text "
                    + "https://play.google.com/store/apps/details?id=com.taltavik.jaapsahib", send.getStringExtra(Intent.EXTRA_TEXT));
        }

        shadowOf(activity).clickMenuItem(R.id.rateApp);
        assertEquals("market://details?id=com.taltavik.jaapsahib", started(activity).getDataString());
    }

    @Test
    public void offlineCheckPausesAudioAndShowsOneDialog() {
        MainActivity activity = launch();
        ImageView play = activity.findViewById(R.id.play);
        tap(play);
        goOffline();
        idle(46000);
        assertEquals(R.drawable.ic_baseline_play_circle_24, icon(play));
        // Counts "No Internet" titles among every dialog shown during 46 seconds offline, proving
        // the dialog appeared only once in that time.
        long shown = ShadowDialog.getShownDialogs().stream()
                .filter(d -> "No Internet".contentEquals(shadowOf((AlertDialog) d).getTitle())).count();
        assertEquals(1, shown);
        assertTrue(dialog().isShowing());

        // The connectivity broadcast reaches InternetConnectionReceiver, which toasts while the
        // network is gone.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachStartAddsOneToTheDaysOpenCount() {
        launch();
        launch();
        // The day key uses the device's local date, and two launches count 2 under it.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Map<?, ?> day = (Map<?, ?>) read(TOPIC + "userCountInfo/" + date);
        assertEquals(2L, day.get("count"));
        assertEquals(date, day.get("date"));
    }

    @Test
    public void startMovesTopicsAndOfflineSaysTheUnsubscribeFailed() {
        launch();
        List<String> topics = logs("FirebaseMessaging");
        // The last messaging log line lists the topics subscribed after the start.
        assertEquals("topics [all, japjisahib]", topics.get(topics.size() - 1));
        goOffline();
        launch();
        // Offline, the second start's unsubscribe fails, and the error code appears in the toast.
        assertEquals("Failed to unsubscribe: SERVICE_NOT_AVAILABLE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerStoreVersionPromptsAnUpdateThroughTheStoreApp() {
        launch();
        assertNull(shownDialog("Update Available"));
        // A store version code of 2 makes the next launch show the update dialog. The 0 set by the
        // reset does not.
        AppUpdateManager.setStoreVersionCode(2);
        MainActivity activity = launch();
        AlertDialog update = shownDialog("Update Available");
        assertNotNull(update);
        tap(update.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent intent = started(activity);
        assertEquals("market://details?id=com.taltavik.jaapsahib", intent.getDataString());
        // The positive button targets the store app's package directly.
        assertEquals("com.android.vending", intent.getPackage());
    }

    private static AlertDialog shownDialog(String title) {
        // Searches every shown dialog, not only the latest, because other dialogs can open after
        // the update prompt.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.contentEquals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void everyStartLaunchesTheReview() {
        launch();
        launch();
        // One ReviewManager log line per launch, so two launches give two.
        assertEquals(2, logs("ReviewManager").size());
    }

    @Test
    public void liveKirtanPausesAudioAndPlaysTheStreamOnceReady() {
        MainActivity activity = launch();
        ImageView play = activity.findViewById(R.id.play);
        tap(play);
        tap(activity.findViewById(R.id.liveBtn));
        assertEquals(R.drawable.ic_baseline_play_circle_24, icon(play));
        AlertDialog live = dialog();
        assertEquals("Live Kirtan", title(live));
        TextView playButton = findText(live.getWindow().getDecorView(), "Play");
        // With no player ready, the Play button only shows the "Please wait" toast.
        tap(playButton);
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());

        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements YouTubePlayer, records each method name called on it, and
        // returns null.
        activity.yTplayer = (YouTubePlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YouTubePlayer.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        tap(playButton);
        assertEquals("Pause", playButton.getText().toString());
        tap(playButton);
        assertEquals("Play", playButton.getText().toString());
        tap(live.getButton(AlertDialog.BUTTON_POSITIVE));
        // Play, then pause from the button, then one more pause when the dialog is closed.
        assertEquals(List.of("play", "pause", "pause"), calls);
    }

    @Test
    public void customPopupShowsAllTwelveImagesAndCancelCloses() throws Exception {
        MainActivity activity = launch();
        Set<Integer> images = new HashSet<>();
        // Opening the popup 300 times and collecting the image ids checks that all twelve images
        // turn up. Each popup must close on cancel before the next one opens.
        for (int i = 0; i < 300; i++) {
            activity.showCustomPopup();
            images.add(icon(dialog().findViewById(R.id.imageView2)));
            tap(dialog().findViewById(R.id.cancel2));
            assertFalse(dialog().isShowing());
        }
        assertEquals(12, images.size());
        assertTrue(images.contains(R.drawable.image12));
    }

    @Test
    public void leavingStopsTheChecksAndClosingReleasesEverything() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get().findViewById(R.id.play));
        goOffline();
        // Sixteen seconds offline is enough for the check to show the dialog.
        idle(16000);
        AlertDialog offline = dialog();
        assertTrue(offline.isShowing());
        controller.pause();
        assertFalse(offline.isShowing());
        // While paused, 31 more seconds add no dialogs. This shows the checks stop with the
        // activity and start again on resume.
        int count = ShadowDialog.getShownDialogs().size();
        idle(31000);
        assertEquals(count, ShadowDialog.getShownDialogs().size());
        controller.resume();
        idle(0);
        assertTrue(dialog().isShowing());

        // The home item finishes the activity. After destroy, the first player is in the END
        // state, meaning it was released.
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        // No toast after destroy shows the connectivity receiver no longer reacts.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
