/*
 * Shared base for the Robolectric tests. A @Before step resets test settings, and the helpers
 * launch MainActivity through its whole lifecycle, advance the main looper, tap views, read
 * preferences, cut the network, and inspect icons, dialogs, logs, the WebView URL, started intents
 * and database values. Every helper that waits does so by idling the main looper, so work posted
 * with a delay runs only when a test idles long enough.
 */
package com.taltavik.jaapsahib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Launches the app as Android does, with the stand-ins reset and the audio 12:34 long. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String STORE_SEARCH = "http://play.google.com/store/search?q=pub:Example%20Publisher&c=apps";
    /**
     * Database path prefix under which the tests read and write the ads status and the daily open
     * counts.
     */
    static final String TOPIC = "sikhAppCounts/japjisahib/";
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStandIns() {
        MobileAds.noFill = false;
        AppUpdateManager.setStoreVersionCode(0);
        // Every MediaPlayer source reports a length of 754000 ms with no preparation delay.
        // SEG2HOR turns this into 12:34.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(754000, 0));
    }

    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void tap(View view) {
        view.performClick();
        // The 100 ms lets work posted by click handlers, and short delays, finish before the
        // caller checks.
        idle(100);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
    }

    void goOffline() {
        // A null active network is what InternetConnectionReceiver and the tests treat as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static int icon(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns the resource id the drawable was created from, so tests compare icons by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static String url(MainActivity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static Intent started(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Skips the permission requests the activity starts at launch, so callers get the next
        // real activity intent, or null when none is left.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    static Object read(String path) {
        // A one-element array lets the anonymous listener hand back the value. idle(0) delivers
        // the single read before return, and the result stays null if it never arrives.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(0);
        return value[0];
    }

    static TextView findText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string
        // exactly, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
