/*
 * Runs the main screen. A WebView shows a text from one of three bundled HTML language pages, and
 * a bundled audio track has play, stop, repeat and a seek bar. While the audio plays, a countdown
 * timer scrolls the text one pixel per tick. Reader settings (language, text size, scroll
 * interval, repeat) are stored as strings in the "MyPREFERENCES" shared preferences and read back
 * in onCreate. A Firebase Realtime Database flag decides whether ads load, the same database keeps
 * a per-day open count, and a daily broadcast alarm is set once notifications are allowed.
 * onCreate assigns most members, so it must run before any handler; onPause and onDestroy stop the
 * timers and dismiss the connectivity dialog.
 */
package com.taltavik.jaapsahib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity {
    FirebaseAnalytics firebaseAnalytics;
    private WebView webView;
    /**
     * Repeat flag, 1 for on and 0 for off. It is saved under "loop" as the same digit and applied
     * to the player through setLooping.
     */
    private int loopNumber = 0;
    /**
     * Set to 1 after the stop button releases the player and back to 0 when play starts it again.
     * The stop handler only acts while this is 0.
     */
    private int stopped = 0;
    private ImageView play;
    private TextView durationClock;
    private TextView startClock;
    private SeekBar seekBar;
    private ImageView stop;
    private ImageView repeat;
    private ImageView languageTxt;
    private View langLayout;
    private TextView punjabiLang;
    private TextView engLang;
    private TextView hindiLang;
    View menuLayout;
    private ImageView txtSizeDown;
    private ImageView txtSizeUp;
    /**
     * Shared by the scroll timer and the label timer in loadAdRequest. Each of these reassigns it,
     * so cancel() and start() act on whichever timer was assigned last.
     */
    CountDownTimer countDownTimer;
    /**
     * The 15-second connectivity check, kept apart from the scroll timer.
     */
    CountDownTimer internetCheckTimer;
    private ImageView scrollSpeedDown;
    private ImageView scrollSpeedup;
    private ImageView openMenu;
    /**
     * Working WebView default font size, moved in steps of 5 and clamped to 5..50 by the size
     * buttons. It starts at 25, and onCreate replaces it with the saved size when there is one.
     */
    private int textSize = 25;
    private ImageView store;
    private ImageView shareApp;
    /**
     * Tick interval of the scroll timer in milliseconds, so a smaller value scrolls faster. It
     * defaults to 70, is saved under "scrollSpeed", and changes by 20 per speed-button press.
     */
    int scrollTimerTime;
    private TextView closeAdd;
    private TextView textApps;
    private View sizeLayout;
    private Button done;
    private ImageView addSize;
    private ImageView decSize;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    private RewardedAd rewardedAd;
    private boolean adLoaded = false;
    private AdView mAdView;
    /**
     * Read by mUpdateSeekbar to let a repeating track pass its first end-of-track event once. It
     * is also set by the ad paths that resume audio.
     */
    private boolean adloop = false;
    private AppOpenAd appOpenAd;
    private boolean subscribed = false;
    private boolean pause = true;
    private ProgressBar progressBar;
    private String scroll = "0";
    private SharedPreferences sharedpreferences;
    private int imageNumber = 1;
    private ImageView imageAdApp;
    /**
     * Created in init; showRateApp calls it without a null check, so init must run first.
     */
    private ReviewManager reviewManager;
    /**
     * Default database instance used by the field initialisers below. The Firebase app must
     * already be initialised when the activity is constructed.
     */
    private final FirebaseDatabase db = FirebaseDatabase.getInstance();
    private final DatabaseReference myRef = db.getReference("message");
    private ImageView cancelBanner;
    private Button txt_price;
    private TextView liveBtn;
    View viewDownload;
    AlertDialog dialog;
    /**
     * Created with the activity on the main thread, so the polling runnable runs on the main
     * looper and can touch views.
     */
    private Handler mSeekbarUpdateHandler = new Handler();
    private Button offer_btn;
    private final DatabaseReference root = db.getReference().child("Users").child("japuji");
    /**
     * Set only when the embedded YouTube player reports ready. Until then it is null, and the live
     * dialog shows a wait toast instead of playing.
     */
    YouTubePlayer yTplayer;
    private static final String TAG = "MainActivity";
    LinearLayout bannerLinearLayout;
    private DatabaseReference userCountRef;
    /**
     * Both kept so onDestroy can detach the ads-status listener from the same reference.
     */
    private DatabaseReference adsStatusRef;
    private ValueEventListener adsStatusListener;
    private InternetConnectionReceiver internetConnectionReceiver;
    /**
     * Polls the player every 50 ms and moves the seek bar to the current position. It re-posts
     * itself before the end checks, so the loop runs until its callbacks are removed or the player
     * field is null.
     */
    private Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                // Progress is in milliseconds, matching the seek bar maximum taken from
                // getDuration.
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                mSeekbarUpdateHandler.postDelayed(this, 50);
                // A non-zero position with the player not playing is taken as the track having
                // ended or been paused.
                if (mediaPlayer.getCurrentPosition() > 0 && !mediaPlayer.isPlaying()) {
                    // With repeat on, the first such event only sets adloop and leaves the icon
                    // and the timer alone. Every later one falls through to the reset below.
                    if (loopNumber == 1 && !adloop) {
                        adloop = true;
                        return;
                    }
                    play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                    // Cancels whatever countDownTimer currently holds, normally the scroll timer,
                    // so the text stops moving with the audio.
                    countDownTimer.cancel();
                    if (!adloop) {
                        adloop = true;
                    }
                }
            }
        }
    };
    /**
     * Mirrors whether the app-open ad is on screen, kept current by setAdCallback's callbacks.
     * showAdIfAvailable will not show another ad while it is true.
     */
    private boolean isAdShowing = false;
    private Activity currentActivity = this;
    private boolean isShowingAd = false;
    Handler handler = new Handler();
    int delay = 10000;
    Runnable runnable;
    AppUpdateManager manager;
    /**
     * Request code passed to the Play immediate-update flow.
     */
    private static final int RC_APP_UPDATE = 100;
    /**
     * Shared by updateApp and updateAppNew; whichever runs last overwrites it.
     */
    Task<AppUpdateInfo> task;

    /**
     * Manager of updateAppNew. showCompleteUpdate completes the install through it.
     */
    private AppUpdateManager manager2;

    /**
     * The player for the bundled track. It is null until the first play and again after stop
     * releases it.
     */
    private MediaPlayer mediaPlayer, mediaPlayer3;
    /**
     * Only the DOWNLOADED install status leads to the "New App Is Ready" snackbar. All other
     * statuses are ignored.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showCompleteUpdate();
            }
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "SourceLockedOrientationActivity"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Wraps the title string in a black font tag so Html.fromHtml renders the action-bar title
        // in black.
        String text = "<font color='#000000'>" + getString(R.string.title1)
                + "</font>";
        // Fails fast with a NullPointerException if the theme provides no support action bar; the
        // two calls below rely on it being present.
        Objects.requireNonNull(getSupportActionBar()).setTitle(Html
                .fromHtml(text));

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        viewDownload = findViewById(R.id.viewDownload);
        imageAdApp = findViewById(R.id.imageAdApp);
        closeAdd = findViewById(R.id.closeAdd);
        liveBtn = findViewById(R.id.liveBtn);
        bannerLinearLayout = findViewById(R.id.bannerLinearLayout);
        cancelBanner = findViewById(R.id.cancelBanner);
        txt_price = findViewById(R.id.txt_price);
        offer_btn = findViewById(R.id.offer_btn);
        // Private preferences file holding language, textSize, scrollSpeed and loop, all stored as
        // strings.
        sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);

        languageTxt = findViewById(R.id.languageTxt);
        menuLayout = findViewById(R.id.menuLayout);
        txtSizeUp = findViewById(R.id.txtSizeUp);
        txtSizeDown = findViewById(R.id.txtSizeDown);
        scrollSpeedup = findViewById(R.id.scrollSpeedup);
        scrollSpeedDown = findViewById(R.id.scrollSpeedDown);
        openMenu = findViewById(R.id.openMenu);
        store = findViewById(R.id.store);
        shareApp = findViewById(R.id.shareApp);

        punjabiLang = findViewById(R.id.punjabiLang);
        hindiLang = findViewById(R.id.hindiLang);
        engLang = findViewById(R.id.engLang);
        textApps = findViewById(R.id.textApps);

        decSize = findViewById(R.id.decSize);
        addSize = findViewById(R.id.addSize);
        done = findViewById(R.id.done);

        langLayout = findViewById(R.id.langLayout);
        // The language and size panels start hidden. The language buttons hide the first one, and
        // the options menu or the Done button show or hide the second.
        langLayout.setVisibility(View.GONE);
        sizeLayout = findViewById(R.id.sizeLayout);
        sizeLayout.setVisibility(View.GONE);

        seekBar = findViewById(R.id.seekBar);
        play = findViewById(R.id.play);
        stop = findViewById(R.id.stop);
        repeat = findViewById(R.id.repeat);
        durationClock = findViewById(R.id.durationClock);
        startClock = findViewById(R.id.startClock);
        TextView textView = findViewById(R.id.textView);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Applies 25 first; the saved-size block further down then overrides it with the saved
        // value or 20.
        webSettings.setDefaultFontSize(textSize);
        mAdView = findViewById(R.id.adView23);

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the player view as a lifecycle observer lets it follow the activity
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        // onReady stores the player for the live dialog. Until that callback fires, yTplayer stays
        // null.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                MainActivity.this.yTplayer = youTubePlayer;
            }
        });

        // Offers the second rewarded ad only when a network is connected. Offline, only a toast
        // appears.
        closeAdd.setOnClickListener(view -> {
            if (isNetworkAvailable()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Watch Video to Remove ads");
                builder.setMessage("Would you like to watch a video?");
                builder.setCancelable(false);
                builder.setPositiveButton("Watch", (di, i) -> showRewardedAd2());
                builder.setNegativeButton("Cancel", (di, i) -> di.dismiss());
                builder.create().show();
            } else {
                Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();
            }

        });

        liveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addLink();
            }
        });

        // Loads a fresh rewarded ad and, once it arrives, shows it after a short progress dialog;
        // a failed load hides the banner container.
        cancelBanner.setOnClickListener(view -> loadRewardAd());

        viewDownload.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example%20Publisher&c=apps"));
            startActivity(i);
        });

        // With no saved interval the default is 70 ms. A saved value must parse as an int, or
        // parseInt throws here.
        String scrollSpeed = sharedpreferences.getString("scrollSpeed", "");
        if (!scrollSpeed.equals("")) {
            scrollTimerTime = Integer.parseInt(scrollSpeed);
        } else {
            scrollTimerTime = 70;
        }

        // Any saved value other than "1" counts as repeat off, the same as nothing saved.
        String loop = sharedpreferences.getString("loop", "");
        if (!loop.equals("")) {
            if (loop.equals("1")) {
                loopNumber = 1;
                repeat.setImageResource(R.drawable.ic_baseline_repeat_one_on_24);
            } else {
                loopNumber = 0;
                repeat.setImageResource(R.drawable.ic_baseline_repeat_one_24);
            }
        } else {
            loopNumber = 0;
            repeat.setImageResource(R.drawable.ic_baseline_repeat_one_24);
        }

        // Maps "eng" and "hi" to their pages. Any other value, including "pb" or nothing saved,
        // loads the Punjabi page.
        String language = sharedpreferences.getString("language", "");
        if (!language.equals("")) {
            if (language.equals("eng")) {
                webView.loadUrl("file:///android_asset/english.html");
            } else if (language.equals("hi")) {
                webView.loadUrl("file:///android_asset/hindi.html");
            } else {
                webView.loadUrl("file:///android_asset/punjabi.html");
            }
        } else {
            webView.loadUrl("file:///android_asset/punjabi.html");
        }

        // A missing value gives size 20. A saved size is written only by the Done button, and it
        // becomes the working size that the +/- buttons step from.
        String savedTextSize = sharedpreferences.getString("textSize", "");
        if (!savedTextSize.equals("")) {
            textSize = Integer.parseInt(savedTextSize);
            webSettings.setDefaultFontSize(textSize);
        } else {
            webSettings.setDefaultFontSize(20);
        }

        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example%20Publisher&c=apps"));
                startActivity(i);
            }
        });

        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        // Toggles the menu panel. The arrow points up while the panel is hidden and down while it
        // is shown.
        openMenu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {

                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                    openMenu.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);

                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                    openMenu.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
                    // Hide the menu again after ten seconds
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuLayout.setVisibility(View.GONE);
                            openMenu.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
                        }
                    }, 10000);
                }
            }
        });

        languageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectLanguage();

            }
        });
        txtSizeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps up by 5. A step past 50 is not applied and the size is clamped back, e.g.
                // 50 + 5 = 55 becomes 50 and the font stays at 50.
                textSize = textSize + 5;
                if (textSize <= 50) {
                    webSettings.setDefaultFontSize(textSize);
                } else {
                    textSize = 50;
                }
            }
        });
        txtSizeDown.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {
                // Steps down by 5. A step below 5 is not applied, e.g. 5 - 5 = 0 is reset to 5 and
                // the font stays unchanged.
                textSize = textSize - 5;
                if (textSize >= 5) {
                    webSettings.setDefaultFontSize(textSize);
                } else {
                    textSize = 5;
                }

            }
        });

        // Rebuilds the scroll timer with a 20 ms shorter interval and saves it. Once the interval
        // is exactly 10 it stops decreasing, e.g. 70 goes to 50, 30, 10 and then stays at 10.
        scrollSpeedup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null) {
                    // A CountDownTimer's interval is fixed at construction, so the old timer is
                    // cancelled and a new one is built. The new one starts at once.
                    countDownTimer.cancel();
                    if (scrollTimerTime != 10) {
                        scrollTimerTime = scrollTimerTime - 20;
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("scrollSpeed", String.valueOf(scrollTimerTime));
                        editor.apply();
                    }
                    // A duration of Long.MAX_VALUE means onFinish is never reached in practice, so
                    // the timer ticks until it is cancelled.
                    countDownTimer = new CountDownTimer(Long.MAX_VALUE, scrollTimerTime) {
                        @Override
                        public void onTick(long l) {
                            scroll();
                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                }
            }
        });
        // Slows scrolling by 20 ms per press while the interval is under 500. From the default
        // this gives 70, 90, … 490, 510, and 510 is the largest value reached.
        scrollSpeedDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    if (scrollTimerTime < 500) {
                        scrollTimerTime = scrollTimerTime + 20;
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("scrollSpeed", String.valueOf(scrollTimerTime));
                        editor.apply();
                    }
                    countDownTimer = new CountDownTimer(Long.MAX_VALUE, scrollTimerTime) {
                        @Override
                        public void onTick(long l) {
                            scroll();
                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                }
            }
        });
        // Each language button loads its page, hides the panel and saves the code that onCreate
        // maps back to the same page.
        punjabiLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl("file:///android_asset/punjabi.html");
                langLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("language", "pb");
                editor.apply();
            }
        });
        hindiLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl("file:///android_asset/hindi.html");
                langLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("language", "hi");
                editor.apply();
            }
        });
        engLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl("file:///android_asset/english.html");
                langLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("language", "eng");
                editor.apply();
            }
        });

        // Saves the working size under "textSize". Without this, the +/- changes last only for the
        // current session.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizeLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("textSize", String.valueOf(textSize));
                editor.apply();
            }
        });
        // Same 5-step, 5..50 clamped increase as the quick size button, used inside the size
        // panel.
        addSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textSize = textSize + 5;
                if (textSize <= 50) {
                    webSettings.setDefaultFontSize(textSize);
                } else {
                    textSize = 50;
                }
            }
        });
        // Same clamped decrease as the quick size button, used inside the size panel.
        decSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textSize = textSize - 5;
                if (textSize >= 5) {
                    webSettings.setDefaultFontSize(textSize);
                } else {
                    textSize = 5;
                }
            }
        });

        // While an interstitial is loaded, a press pauses any playing audio and the scroll timer
        // and shows the ad instead of toggling playback.
        play.setOnClickListener(view -> {
            if (mInterstitialAd != null) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        countDownTimer.cancel();
                        mediaPlayer.pause();
                        play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                    }
                }
                mInterstitialAd.show(MainActivity.this);
            } else {
                if (mediaPlayer != null) {
                    // With the player kept (stopped == 0), a press toggles pause and resume of
                    // both the audio and the scroll timer.
                    if (stopped == 0) {

                        if (mediaPlayer.isPlaying()) {
                            countDownTimer.cancel();
                            mediaPlayer.pause();
                            play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                        } else {
                            countDownTimer.start();
                            mediaPlayer.start();
                            play.setImageResource(R.drawable.ic_baseline_pause_circle_24);
                        }
                    }

                    if (stopped == 1) {
                        MediaPlayer mediaPlayer2 = MediaPlayer.create(MainActivity.this, R.raw.audio_file);

                        countDownTimer.start();
                        mediaPlayer2.start();
                        play.setImageResource(R.drawable.ic_baseline_pause_circle_24);

                        durationClock.setText(SEG2HOR(mediaPlayer2.getDuration() / 1000));

                        seekBar.setMax(mediaPlayer2.getDuration());

                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                        stopped = 0;
                    }

                }
                // With no player, either on the first press or after stop released it, a new one
                // is created from the bundled track with the saved repeat mode. Audio and
                // scrolling then start, and seek-bar polling begins.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.audio_file);
                    mediaPlayer.setLooping(loopNumber == 1);

                    mediaPlayer.start();
                    countDownTimer.start();
                    play.setImageResource(R.drawable.ic_baseline_pause_circle_24);

                    // Duration is in milliseconds, and dividing by 1000 gives seconds for SEG2HOR,
                    // e.g. 245300 ms becomes 245 s and shows " 04:05".
                    durationClock.setText(SEG2HOR(mediaPlayer.getDuration() / 1000));

                    // The seek bar range is in milliseconds, so its progress lines up with
                    // getCurrentPosition directly.
                    seekBar.setMax(mediaPlayer.getDuration());

                    // A delay of 0 starts polling on the next pass of the main loop.
                    mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                    stopped = 0;

                }

            }

        });

        // Only acts on a live player that has not been stopped. It releases the player, clears the
        // field and sets stopped to 1, so the next play press creates a new player.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    if (stopped == 0) {
                        play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                        // Polling is removed before release so mUpdateSeekbar never reads a
                        // released player.
                        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopped = 1;

                    }
                }
            }
        });

        // Toggles repeat mode and saves it as "1" or "0", the same values that onCreate reads. A
        // player loops the track while repeat is on.
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loopNumber == 0) {
                    loopNumber = 1;
                    repeat.setImageResource(R.drawable.ic_baseline_repeat_one_on_24);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("loop", String.valueOf(1));
                    editor.apply();
                } else {
                    loopNumber = 0;
                    repeat.setImageResource(R.drawable.ic_baseline_repeat_one_24);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("loop", String.valueOf(0));
                    editor.apply();
                }
                // Applies at once to an existing player; a player created later picks up the mode
                // when play creates it.
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(loopNumber == 1);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    // Called both for user drags and for the poll's own setProgress calls, so the
                    // elapsed clock follows playback.
                    startClock.setText(SEG2HOR(mediaPlayer.getCurrentPosition() / 1000));
                    if (fromUser) {
                        // Only user drags seek, so the poll's own updates never cause a seek.
                        mediaPlayer.seekTo(progress);
                    }

                    // A position equal to the duration marks the end of the track, which restores
                    // the play icon and stops the timer.
                    if (mediaPlayer.getCurrentPosition() == mediaPlayer.getDuration()) {
                        play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                        countDownTimer.cancel();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Builds the scroll timer with the loaded interval and cancels it at once. This makes
        // countDownTimer non-null before any click handler runs, and play later calls start() on
        // it.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, scrollTimerTime) {
            @Override
            public void onTick(long l) {
                scroll();
            }

            @Override
            public void onFinish() {

            }
        }.start();
        countDownTimer.cancel();

        // The steps are chained. Unsubscribing from the old topic must succeed before the app's
        // topic and then "all" are subscribed. A failed unsubscribe shows a toast and skips both
        // subscriptions.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("chaupaisahib").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.firebaseMessageTopic)).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }
                        });
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MainActivity.this, "Failed to unsubscribe: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Checks for a store update, starts the 15-second connectivity checks, asks for an in-app
        // review and adds one to today's open count.
        updateApp();
        startInternetCheckTimer();
        init();
        updateUserCount();
        adsEnableDisableStatus();
        // Listens for connectivity broadcasts until onDestroy unregisters the receiver.
        internetConnectionReceiver = new InternetConnectionReceiver();
        registerReceiver(internetConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The check is below that
        // guard, which also keeps the ApiHelper call above its API 26 requirement. Below API 33,
        // or once granted, the daily alarm is set here when none is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ApiHelper.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 101 is the value that onRequestPermissionsResult matches.
            ApiHelper.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        } else if (!isAlarmScheduled()) {
            scheduleDailyNotification();
        }
    }

    /**
     * Handles only request code 101. On grant, the daily alarm is scheduled if none exists; on
     * denial, only a log line is written.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            // An empty result array, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isAlarmScheduled()) {
                    scheduleDailyNotification();
                }
                Log.d("AlarmCheck", "Permission granted");
            } else {
                Log.d("AlarmCheck", "no Permission granted");
            }
        }

    }
    /**
     * Sets a repeating RTC wakeup alarm that broadcasts to NotificationReceiver at 01:50 local
     * time every day. It uses request code 0 and the same intent as isAlarmScheduled, so the two
     * refer to the same PendingIntent.
     */
    private void scheduleDailyNotification() {

        Intent intent = new Intent(this, NotificationReceiver.class);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its extras. A mutability
        // flag such as FLAG_IMMUTABLE is required from API 31 on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 50);
        calendar.set(Calendar.SECOND, 0);

        Calendar now = Calendar.getInstance();
        // If 01:50 has already passed today, the first trigger moves to tomorrow, e.g. when set at
        // 09:00 the alarm first fires at 01:50 the next day.
        if (now.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        // After the first trigger, the alarm repeats every INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /**
     * With FLAG_NO_CREATE the lookup returns null instead of creating anything. A non-null result
     * therefore means a PendingIntent with this intent and request code 0 already exists.
     */
    private boolean isAlarmScheduled() {
        Intent intent = new Intent(this, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );

        boolean isScheduled = pendingIntent != null;
        if (isScheduled) {
            Log.d("AlarmCheck", "Alarm is already scheduled.");
        } else {
            Log.d("AlarmCheck", "Alarm is not scheduled yet.");
        }

        return isScheduled;
    }

    /**
     * Ads are switched remotely. Only a status of 1 initialises the ads SDK and loads the
     * interstitial, rewarded, app-open and banner ads. The listener stays attached until onDestroy,
     * so a later change to 1 triggers another full load.
     */
    private void adsEnableDisableStatus() {
        // Reads the path sikhAppCounts/<topic>/adsEnableDisableStatus/status, keyed by the same
        // topic resource as the messaging subscription.
        adsStatusRef = FirebaseDatabase.getInstance().getReference("sikhAppCounts").child(getString(R.string.firebaseMessageTopic)).child("adsEnableDisableStatus").child("status");
        adsStatusListener = adsStatusRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    int i = snapshot.getValue(Integer.class);
                    if (i == 1) {
                        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                                loadInterstitialAd();
                                loadRewardedAd2();
                                loadAd();
                                bannerAds();
                            }
                        });
                    }

                } else {
                    // A missing node is created with 0, meaning ads off. That write fires
                    // onDataChange again, which then finds 0 and loads nothing.
                    adsStatusRef.setValue(0).addOnCompleteListener(task -> task.isSuccessful());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Shows the current interstitial if one is loaded and otherwise does nothing.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    /**
     * Covers the screen with a non-cancellable progress dialog while the interstitial loads, then
     * shows the ad as soon as it arrives. Both callbacks dismiss the dialog.
     */
    private void loadInterstitialAd() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.inAdKey),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Callbacks are attached before show so the dismissal and failure events
                        // are received.
                        setupAdCallbacks();
                        progressDialog.dismiss();
                        mInterstitialAd.show(MainActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * After the interstitial closes, the reference is cleared so the same ad is never shown twice.
     * The app-open ad is then shown if one is loaded and none is on screen. A failed show only
     * clears the reference.
     */
    private void setupAdCallbacks() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    showAdIfAvailable();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    mInterstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
        }
    }

    /**
     * Pauses playing audio and scrolling before the ad covers the screen. Earning the reward hides
     * the remove-ads label and the banner container; with no ad loaded, only a log line results.
     */
    private void showRewardedAd2() {
        if (mRewardedAd != null) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    countDownTimer.cancel();
                    mediaPlayer.pause();
                    play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                }
            }
            mRewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "User earned the reward: " + rewardItem.getAmount() + " " + rewardItem.getType());

                    closeAdd.setVisibility(View.GONE);
                    bannerLinearLayout.setVisibility(View.GONE);
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * The remove-ads label is made visible only when a rewarded ad has loaded, so pressing it
     * normally has an ad to show.
     */
    private void loadRewardedAd2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(
                this, getString(R.string.rewardedAdAdKey), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Log.d(TAG, "Ad was loaded.");
                        mRewardedAd = ad;
                        closeAdd.setVisibility(View.VISIBLE);
                        setupAdCallbacks2();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "Ad failed to load: " + loadAdError.getMessage());
                        mRewardedAd = null;
                    }
                }
        );
    }

    /**
     * The reference is cleared when the ad shows, and a new ad is loaded after dismissal, which
     * makes the label visible again once that load succeeds. A failed show keeps the reference.
     */
    private void setupAdCallbacks2() {
        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.");
                    loadRewardedAd2();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "Ad failed to show: " + adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed full screen content.");
                    mRewardedAd = null;
                }
            });
        }
    }

    /**
     * Increments today's open count under userCountInfo/<date> with a single read followed by a
     * write. The stored count plus 1 is written back together with the date, e.g. 41 becomes 42,
     * and a day with no node starts at 1.
     */
    private void updateUserCount() {
        String currentDate = getCurrentDate();
        userCountRef = FirebaseDatabase.getInstance().getReference("sikhAppCounts").child(getString(R.string.firebaseMessageTopic)).child("userCountInfo");

        userCountRef.child(currentDate).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                int count = 0;

                if (dataSnapshot.child("count").exists()) {
                    count = dataSnapshot.child("count").getValue(Integer.class);
                }

                count += 1;
                String date = getCurrentDate();

                Map<String, Object> updateValues = new HashMap<>();
                updateValues.put("count", count);
                updateValues.put("date", date);

                userCountRef.child(date).updateChildren(updateValues).addOnSuccessListener(aVoid -> {
                }).addOnFailureListener(e -> {
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Formats the current local date as year-month-day with zero-padded fields, the key of each
     * day's count node.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Loads the ad used by showRewardedAd into rewardedAd and clears the field on failure.
     * loadRewardAd writes the same field, so the last load to finish wins.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.rewardedAdAdKey), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }

    /**
     * Asks the same question as the remove-ads label, but it is backed by rewardedAd rather than
     * mRewardedAd.
     */
    private void showRewardAdDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
        builder1.setTitle("Watch Video to Remove ads");
        builder1.setMessage("Would you like to watch a video?");
        builder1.setCancelable(false);
        builder1.setPositiveButton("Watch", (di, i) -> showRewardedAd());
        builder1.setNegativeButton("Cancel", (di, i) -> di.dismiss());
        builder1.create().show();
    }

    /**
     * With no ad loaded, a toast asks the user to try again later.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    closeAdd.setVisibility(View.GONE);
                    bannerLinearLayout.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(this, "Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels any earlier checker first, so repeated onResume calls leave a single 15-second
     * timer. When a tick finds no connection, it pauses playing audio and scrolling and shows a
     * non-cancellable dialog unless one is already showing.
     */
    private void startInternetCheckTimer() {
        if (internetCheckTimer != null) {
            internetCheckTimer.cancel();
        }
        // CountDownTimer fires its first tick right after start, so the first check happens at
        // once and then every 15 s until onPause or onDestroy cancels it.
        internetCheckTimer = new CountDownTimer(Long.MAX_VALUE, 15000) {
            @Override
            public void onTick(long l) {
                // Connectivity is sampled once per tick, and the Done handler below captures this
                // value.
                boolean isInternetAvailable = isNetworkAvailable();

                // Skips the tick while the activity is finishing, so no dialog is attached to a
                // closing window.
                if (isFinishing()) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("No Internet")
                        .setMessage("Please turn on the internet.")
                        .setCancelable(false)
                        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (isInternetAvailable) {
                                    dialog.dismiss();
                                }
                            }
                        });

                if (!isInternetAvailable) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            countDownTimer.cancel();
                            mediaPlayer.pause();
                            play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                        }
                    }

                    // The dialog field holds the last dialog shown; checking isShowing keeps
                    // repeated offline ticks from stacking dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog = builder.create();
                                dialog.show();
                            }
                        });
                    }
                }
            }
            @Override
            public void onFinish() {
            }
        };
        internetCheckTimer.start();
    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Formats a count of seconds as a sign character followed by MM:SS of the part below one hour.
     * For example, 245 gives " 04:05" with a space for non-negative input, and -65 gives "-01:05".
     */
    public String SEG2HOR(long lnValue) {
        String SEG2HOR = "";

        long HOURS = 0;
        long MINUTES = 0;
        long SECONDS = 0;
        String StrH = "";
        String StrM = "";
        String StrS = "";
        String StrSign = "";

        // calculate sign of value
        StrSign = lnValue >= 0 ? " " : "-";

        // calculate absolute value of input
        lnValue = lnValue * (lnValue >= 0 ? 1 : -1);

        // check for zero or less
        if (lnValue > 0) {
            // calculate time values
            HOURS = lnValue / 3600;
            // Minutes within the hour, e.g. 245 % 3600 / 60 = 4.
            MINUTES =
                    lnValue % 3600 / 60;
            SECONDS =
                    lnValue % 3600 % 60;
            // generate strings
            StrH = (HOURS < 10 ? "0" : "") + String.valueOf(HOURS);
            StrM = (MINUTES < 10 ? "0" : "") + String.valueOf(MINUTES);
            StrS = (SECONDS < 10 ? "0" : "") + String.valueOf(SECONDS);
            // concatenate string and return value
            SEG2HOR = StrSign + StrM + ":" + StrS;
        } else {
            // Zero gets "00:00" with no sign prefix.
            SEG2HOR = "00:00";
        }
        return SEG2HOR;
    }

    /**
     * Shows a dialog with one of the twelve bundled images and a link to the store listing.
     */
    public void showCustomPopup() throws XmlPullParserException, IOException {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(view);

        TextView downloadText = view.findViewById(R.id.download2);
        TextView cancelText = view.findViewById(R.id.cancel2);
        TextView titleText = view.findViewById(R.id.textView2);
        ImageView popupImage = view.findViewById(R.id.imageView2);
        Random random = new Random();
        // nextInt(12) returns 0..11, one index for each of the twelve images below.
        int randomIndex = random.nextInt(12);
        int[] imageResources = {R.drawable.image1, R.drawable.image2, R.drawable.image3,
                R.drawable.image4, R.drawable.image5, R.drawable.image6,
                R.drawable.image7, R.drawable.image8, R.drawable.image9,
                R.drawable.image10, R.drawable.image11, R.drawable.image12};

        popupImage.setImageResource(imageResources[randomIndex]);

        // The dialog is created before the listeners are set, so both can capture it and dismiss
        // it.
        AlertDialog dialog = builder.create();

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example%20Publisher&c=apps"));
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pauses the bundled audio and scrolling, then opens a non-cancellable dialog that plays or
     * pauses the embedded YouTube player. The Close button pauses that player.
     */
    public void addLink() {
        if (mediaPlayer != null) {
            if (stopped == 0) {
                if (mediaPlayer.isPlaying()) {
                    countDownTimer.cancel();
                    mediaPlayer.pause();
                    play.setImageResource(R.drawable.ic_baseline_play_circle_24);
                }
            }

        }

        @SuppressLint("MissingInflatedId") AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Live Kirtan");

        builder.setIcon(getDrawable(R.drawable.ic_baseline_circle_24));
        builder.setCancelable(false);


        // The dialog shows only the temple image, a status icon and one button that toggles
        // between Play and Pause.
        ImageView playImage = new ImageView(this);
        playImage.setImageDrawable(getDrawable(R.drawable.ic_baseline_play_circle_24));
        playImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50));

        ImageView templeImage = new ImageView(this);
        templeImage.setImageDrawable(getDrawable(R.drawable.temple));
        templeImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));

        Button playButton = new Button(this);
        playButton.setGravity(Gravity.CENTER);
        playButton.setText("Play");
        playButton.setPadding(10, 10, 10, 10);

        Button pauseButton = new Button(this);
        pauseButton.setGravity(Gravity.CENTER);
        pauseButton.setText("Pause");

        Button stopButton = new Button(this);
        stopButton.setGravity(Gravity.CENTER);
        stopButton.setText("Stop");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(templeImage);
        linearLayout.addView(playImage);
        linearLayout.addView(playButton);

        builder.setView(linearLayout);

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playButton.getText().toString().equals("Play");
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button label holds the state, with "Play" meaning paused. If the player has
                // not reported ready, the label stays as it is and a wait toast appears.
                if (playButton.getText().toString().equals("Play")) {

                    if (yTplayer == null) {
                        Toast.makeText(MainActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                    } else {
                        yTplayer.play();
                        playButton.setText("Pause");
                        playImage.setImageDrawable(getDrawable(R.drawable.ic_baseline_pause_circle_24));
                    }
                } else {
                    if (yTplayer == null) {
                        Toast.makeText(MainActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                    } else {
                        yTplayer.pause();
                        playButton.setText("Play");
                        playImage.setImageDrawable(getDrawable(R.drawable.ic_baseline_play_circle_24));
                    }

                }

            }
        });
        // Close only pauses the stream and leaves the player alive for the next time the dialog
        // opens.
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (yTplayer != null) {
                    yTplayer.pause();
                }
            }
        });


        builder.show();
    }

    /**
     * Initialises the ads SDK and loads an interstitial once it is ready. It sets the relative ad
     * volume to 0.01, wires the rotating label, and starts a 30-second timer that cycles the
     * label's text. That timer is stored in countDownTimer, replacing the reference to the scroll
     * timer.
     */
    private void loadAdRequest() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                adLoaded = true;
                loadAds();
            }
        });
        MobileAds.setAppVolume(.01f);
        textApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textApps.getText() == "More Apps") {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example%20Publisher&c=apps"));
                    startActivity(i);
                } else {
                    if (textApps.getText() == "Share App") {
                        share();
                    } else {
                        showRateApp();
                    }
                }
            }
        });
        Random random = new Random();
        int i = random.nextInt(10);
        if (i == 1) {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);

        }

        // Cycle the label between more apps, share and rate every 30 seconds
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 30000) {
            @Override
            public void onTick(long l) {
                if (textApps.getText() == "More Apps") {
                    textApps.setText("Share App");
                } else {
                    if (textApps.getText() == "Share App") {
                        textApps.setText("Rate App");
                    } else {
                        textApps.setText("More Apps");
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        }.start();

        new CountDownTimer(Long.MAX_VALUE, 30000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {

            }
        }.start();

    }

    /**
     * Used by the cancel-banner button. A successful load shows a non-cancellable progress dialog
     * for 300 ms and then the ad; a failed load hides the banner container.
     */
    private void loadRewardAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.rewardedAdAdKey), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAd = null;
                bannerLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;

                ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Loading Ad...");
                progressDialog.show();
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRewardAdd();
                        progressDialog.dismiss();
                    }
                }, 300);

            }
        });

    }

    /**
     * With an ad, earning the reward resumes repeating audio and hides the banner container and
     * the banner view. Without an ad, only the repeat resume runs.
     */
    private void showRewardAdd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    playMedia();
                    bannerLinearLayout.setVisibility(View.GONE);
                    mAdView.setVisibility(View.GONE);
                    adloop = true;
                }
            });

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    Toast.makeText(MainActivity.this, "Try After Sometime...", Toast.LENGTH_SHORT).show();
                    rewardedAd = null;
                    bannerLinearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });
        } else {
            playMedia();
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }

    }

    /**
     * Resumes only when repeat is on and a player exists; in every other case it does nothing.
     */
    private void playMedia() {
        if (loopNumber == 1 && mediaPlayer != null) {
            mediaPlayer.start();
            play.setImageResource(R.drawable.ic_baseline_pause_circle_24);
            adloop = true;
        }
    }

    /**
     * Loads an interstitial and shows it after a 500 ms progress dialog. When the ad is dismissed,
     * fails to show or fails to load, the audio restarts if repeat is on.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.inAdKey),
                adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;


                        ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Loading...");
                        progressDialog.show();
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(MainActivity.this);
                                    progressDialog.dismiss();
                                }
                            }
                        }, 500);

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (loopNumber == 1) {
                                    mediaPlayer.start();
                                    play.setImageResource(R.drawable.ic_baseline_pause_circle_24);
                                    adloop = true;
                                }
                                super.onAdDismissedFullScreenContent();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                if (loopNumber == 1) {
                                    mediaPlayer.start();
                                    play.setImageResource(R.drawable.ic_baseline_pause_circle_24);
                                    adloop = true;
                                }
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (loopNumber == 1) {
                            mediaPlayer.start();
                            play.setImageResource(R.drawable.ic_baseline_pause_circle_24);
                            adloop = true;

                        }
                    }
                });

    }

    /**
     * Makes the banner view visible and loads one ad request into it.
     */
    private void bannerAds() {
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Preloads an app-open ad without showing it. showAdIfAvailable shows it after an interstitial
     * closes.
     */
    public void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(this, getString(R.string.openAdKey), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                setAdCallback();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                appOpenAd = null;

            }
        });
    }

    /**
     * Keeps isAdShowing in step with the app-open ad's full-screen state.
     */
    private void setAdCallback() {
        if (appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    isAdShowing = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    isAdShowing = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                }
            });
        }
    }

    /**
     * currentActivity is this activity, set when the activity is constructed.
     */
    public void showAdIfAvailable() {
        if (appOpenAd != null && !isAdShowing) {
            appOpenAd.show(currentActivity);
        }
    }

    /**
     * Shows the loaded app-open ad and sets isShowingAd; when no ad is available, it loads one,
     * and that ad shows itself after a second.
     */
    private void showAppOpenAd() {
        if (appOpenAd != null && !isShowingAd) {
            isShowingAd = true;
            appOpenAd.show(this);
        } else {
            loadAppOpenAd();
        }
    }

    /**
     * Shows the ad after a one-second non-cancellable progress dialog. The callbacks set below
     * only forward to the base class.
     */
    private void loadAppOpenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AppOpenAd.load(this, getString(R.string.openAdKey), adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                if (appOpenAd != null) {
                    ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle("Loading...");
                    progressDialog.show();
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            appOpenAd.show(MainActivity.this);
                            progressDialog.dismiss();
                        }
                    }, 1000);
                }

                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }
        });

    }

    /**
     * Advances imageNumber by one, or resets it to 1 when the argument is above 6; e.g.
     * changeImage(7) sets 1, and changeImage(3) with imageNumber at 4 sets 5.
     */
    private void changeImage(int number) {
        if (number > 6) {
            imageNumber = 1;
        } else {
            imageNumber = imageNumber + 1;
        }
    }

    /**
     * Replaces countDownTimer with a started scroll timer ticking every time ms. Callers must
     * cancel any earlier timer first, since only the newest one stays referenced.
     */
    private void scrollTimer(int time) {

        countDownTimer = new CountDownTimer(Long.MAX_VALUE, time) {
            @Override
            public void onTick(long l) {
                scroll();
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Informational dialog; both buttons only cancel it.
     */
    private void subscriptionNotification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Monthly Subscription Available !");
        builder.setMessage("1. No Ads\n2. Minimize App\n\nRs. 49/- only for One Month");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Subscribe Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setNeutralButton(
                "Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show opens the store search and closes the dialog; Later or a tap outside (it is cancelable)
     * just closes it.
     */
    private void moreAPPs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("More Apps");
        builder.setMessage("You may like more similar apps");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Show",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example%20Publisher&c=apps"));
                        startActivity(i);
                        dialog.cancel();
                    }
                });

        builder.setNeutralButton(
                "Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // Scrolls the text one pixel down and jumps back to the top at the end
    private void scroll() {
        // Content height is in CSS pixels, so it is scaled to screen pixels before comparing with
        // the scroll offset, e.g. height 2000 at scale 1.5 gives a limit of 3000.
        int scrollLimit = (int) Math.floor(webView.getContentHeight() * webView.getScale());
        int webViewHeight = webView.getMeasuredHeight();
        // When the bottom of the view reaches the limit, the view jumps back to the top, e.g.
        // scrollY 2200 plus an 800 px view reaches 3000.
        if (webView.getScrollY() + webViewHeight >= scrollLimit) {
            webView.scrollBy(0, 0);
            webView.scrollTo(0, 0);
        } else {
            webView.scrollBy(0, 1);
        }
    }

    /**
     * Variant driven by java.util.Timer every 100 ms. Each tick switches to the UI thread with
     * runOnUiThread, because WebView must be used from the main thread.
     */
    private void autoScroll() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        int scrollLimit = (int) Math.floor(webView.getContentHeight()
                                * webView.getScale());
                        int webViewHeight = webView.getMeasuredHeight();
                        if (webView.getScrollY() + webViewHeight >= scrollLimit) {
                            webView.scrollBy(0, 0);
                            webView.scrollTo(0, 0);
                        } else {
                            webView.scrollBy(1, webView.getTop() + 2);
                        }
                    }
                });
            }
        };

        timer.schedule(timerTask, 0, 100);
    }

    private void changeTextSize() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Change text size: ");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "+",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.setNegativeButton(
                "-",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.setNeutralButton(
                "Done",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Offers the same three languages as a list, saving the same codes as the panel buttons.
     * Positions 0, 1 and 2 map to Punjabi, Hindi and English, and the single editor created above
     * is reused by whichever item is picked.
     */
    private void selectLanguage() {
        final SharedPreferences.Editor editor = sharedpreferences.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        CharSequence[] items = {"Punjabi", "Hindi", "English"};
        builder.setTitle("Select language:");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                switch (position) {
                    case 0:
                        webView.loadUrl("file:///android_asset/punjabi.html");
                        langLayout.setVisibility(View.GONE);
                        editor.putString("language", "pb");
                        editor.apply();
                        break;
                    case 1:
                        webView.loadUrl("file:///android_asset/hindi.html");
                        langLayout.setVisibility(View.GONE);
                        editor.putString("language", "hi");
                        editor.apply();
                        break;
                    case 2:
                        webView.loadUrl("file:///android_asset/english.html");
                        langLayout.setVisibility(View.GONE);
                        editor.putString("language", "eng");
                        editor.apply();
                        break;
                }
            }
        });
        builder.show();
    }

    private void loadAdsImageOnly() {
        InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(MainActivity.this);
                                }
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Its public signature taking a View lets a layout's onClick attribute call it. Items with
     * unknown ids still return true, which marks the click as handled.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(getApplicationContext(), button);
        popup.getMenuInflater().inflate(R.menu.menu_language, popup.getMenu());
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pb:
                        webView.loadUrl("file:///android_asset/punjabi.html");
                        langLayout.setVisibility(View.GONE);
                        editor.putString("language", "pb");
                        editor.apply();
                        return true;
                    case R.id.hindi:
                        webView.loadUrl("file:///android_asset/hindi.html");
                        langLayout.setVisibility(View.GONE);
                        editor.putString("language", "hi");
                        editor.apply();
                        return true;
                    case R.id.eng:
                        webView.loadUrl("file:///android_asset/english.html");
                        langLayout.setVisibility(View.GONE);
                        editor.putString("language", "eng");
                        editor.apply();
                        return true;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Stops the timers and dismisses the connectivity dialog. A dialog left open past this
     * point would leak its window when the activity goes away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // pause is raised here unless subscribed is set, and it is cleared again in onResume and
        // onRestart.
        if (!subscribed) {
            pause = true;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (internetCheckTimer != null) {
            internetCheckTimer.cancel();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the connectivity receiver and detaches the ads-status listener, both
        // attached in onCreate, so neither calls back into the destroyed activity.
        super.onDestroy();
        unregisterReceiver(internetConnectionReceiver);
        adsStatusRef.removeEventListener(adsStatusListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (internetCheckTimer != null) {
            internetCheckTimer.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Polling is removed together with the player release so mUpdateSeekbar does not read a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
            countDownTimer.cancel();
        }
    }

    /**
     * Restarts the connectivity timer. If audio is still playing,
     * it refreshes the duration and seek range and re-posts the polling loop.
     */
    protected void onResume() {
        super.onResume();
        startInternetCheckTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                durationClock.setText(SEG2HOR(mediaPlayer.getDuration() / 1000));

                seekBar.setMax(mediaPlayer.getDuration());

                mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
            }
        }

        pause = false;
    }

    /**
     * Runs before onStart and onResume when the activity returns from the stopped state. It
     * applies the same refresh as onResume, and super is called last.
     */
    protected void onRestart() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                durationClock.setText(SEG2HOR(mediaPlayer.getDuration() / 1000));
                seekBar.setMax(mediaPlayer.getDuration());
                mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
            }
        }

        pause = false;
        super.onRestart();
    }

    /**
     * Starts the Play immediate-update flow only when an update exists and the immediate type is
     * allowed, with request code RC_APP_UPDATE. A SendIntentException is rethrown unchecked.
     */
    private void updateAppNew() {
        manager2 = AppUpdateManagerFactory.create(this);
        task = manager2.getAppUpdateInfo();

        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                    try {
                        manager2.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, RC_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * Shows an indefinite snackbar whose install action calls completeUpdate on manager2. manager2
     * is assigned only in updateAppNew, which must therefore have run before the action is
     * pressed.
     */
    private void showCompleteUpdate() {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "New App Is Ready", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager2.completeUpdate();
            }
        });
        snackbar.show();
    }

    /**
     * Passes every result to the base class; the update request code gets no handling of its own
     * here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks Play for update info and, when an update is available, shows a non-cancellable dialog.
     * Its Update button opens the listing through market:, limited to the package named in the
     * packageName resource. If no activity can handle that, it falls back to the https listing.
     */
    private void updateApp() {

        manager = AppUpdateManagerFactory.create(this);
        task = manager.getAppUpdateInfo();

        task.addOnSuccessListener(appUpdateInfo -> {

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Update Available");
                builder.setMessage("Please update your app with new version contains new features.");
                builder.setCancelable(false);
                builder.setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=" + getPackageName()));
                                    i.setPackage(getString(R.string.packageName));
                                    startActivity(i);

                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(i);

                                }
                            }

                        });
                builder.show();
            }
        });
    }

    /**
     * Sets the current title again as a span coloured over its full length. The title must be
     * non-null, or toString throws.
     */
    private void setActionbarTextColor(ActionBar actBar, int color) {
        String title = actBar.getTitle().toString();  // Get current title
        Spannable spannablerTitle = new SpannableString(title);
        spannablerTitle.setSpan(
                new ForegroundColorSpan(color), 0, spannablerTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actBar.setTitle(spannablerTitle);  // Set new title
    }

    /**
     * Inflates the options menu; the base class's return value decides whether it is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The language and alarm items fall through to the final return true, and the scroll item
     * opens AlarmActivity. Unknown ids return false so the base class can handle them.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.language:
                selectLanguage();
                sizeLayout.setVisibility(View.GONE);
                break;
            case R.id.alarm:
                break;
            case R.id.rateApp:
                startReviewFlow();
                return true;
            case R.id.moreApps:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example%20Publisher&c=apps"));
                startActivity(i);
                return true;
            case R.id.shareApp:
                share();
                return true;
            case R.id.scroll:
                startActivity(new Intent(MainActivity.this, AlarmActivity.class));
                return true;
            case R.id.textSize:
                sizeLayout.setVisibility(View.VISIBLE);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * Creates the review manager before showRateApp uses it, which is why the two calls come in
     * this order.
     */
    private void init() {
        reviewManager = ReviewManagerFactory.create(this);
        showRateApp();
    }

    /**
     * Requests review info and launches the in-app review flow only if that request succeeds;
     * failures are ignored. Play decides whether a review dialog actually appears.
     */
    public void showRateApp() {
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                ReviewInfo reviewInfo = task1.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                });
            }
        });
    }

    /**
     * Opens the store listing through the market: scheme and falls back to the web URL when no
     * activity handles that scheme.
     */
    private void startReviewFlow() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
    } catch (
    ActivityNotFoundException e) {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
    }
}

    /**
     * Sends plain text through a share chooser; the store link inside it is built from this app's
     * package name.
     */
    private void share() {
        String shareText = "Download Japji Sahib audio with multi language text https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

}
