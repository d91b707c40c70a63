/*
 * Runs the app in Robolectric as a single test. It fixes the audio length, may grant the
 * notification permission, launches MainActivity, then applies each comma-separated tap entry in
 * order, idling one second after each. It then reports the title, any showing dialog, the latest
 * toast, started intents, the audio and alarm state and the visible views, and finally renders the
 * screen to a 480 by 800 PNG.
 */
package com.taltavik.jaapsahib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, not a test: launches MainActivity as Android would, taps the views or menu
 * items named in -Dtap (e.g. -Dtap=play,menu:textSize,addSize), prints what the screen shows and
 * writes it to target/screen.png. -Dgranted=true grants the notification permission before the
 * start, as on a later start. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(754000, 0));
        // Granting before launch means the activity's permission request finds the permission
        // already held.
        if (Boolean.getBoolean("granted")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An unset property splits into one empty entry. That entry taps nothing but still idles
        // one second, which lets start-up work run.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.startsWith("menu:")) {
                // The part after the five-character prefix is looked up as a view id and passed in
                // as a menu item, as if picked from the options menu.
                activity.onOptionsItemSelected(new RoboMenuItem(id(activity, tap.substring(5))));
            } else if (!tap.isEmpty()) {
                activity.findViewById(id(activity, tap)).performClick();
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "Dialog: ");
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // Drains the queue of started intents, printing each one as a URI.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("Started: " + started.toUri(0));
        }
        // Reads the activity's private mediaPlayer field by reflection. When it is null, nothing
        // is printed.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        if (player != null) {
            System.out.println("Audio: " + (player.isPlaying() ? "playing" : "paused") + (player.isLooping() ? ", looping" : ""));
        }
        // Prints the first alarm due, or "none" when nothing is scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        System.out.println("Alarm: " + (alarm == null ? "none" : new Date(alarm.getTriggerAtMs())));
        View screen = activity.getWindow().getDecorView();
        print(screen.findViewById(android.R.id.content), "");
        // Measures and lays out the window at a fixed 480 by 800 before drawing, so the views are
        // placed and fill the bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int id(MainActivity activity, String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById(0) then finds nothing. A
        // mistyped view tap therefore fails with a NullPointerException.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with their children, so the printout
        // shows only what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print with an empty name. Each level of children is indented two
        // more spaces.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + " " + name
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view instanceof WebView ? " " + ((WebView) view).getUrl() + ", text size "
                + ((WebView) view).getSettings().getDefaultFontSize() : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
