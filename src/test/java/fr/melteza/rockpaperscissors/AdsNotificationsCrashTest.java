/*
 * Runs MainActivity, AdManager and the messaging service under Robolectric to check ad consent,
 * when interstitials show, push notifications and crash logging. Setup clears what Play Games,
 * Analytics and Crashlytics have recorded, resets the consent answer to none and plants a Timber
 * tree whose messages land in log. Assertions then look for exact lines there and in what
 * Analytics, Crashlytics and the notification manager recorded.
 */
package fr.melteza.rockpaperscissors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;
import com.ogury.cm.OguryChoiceManager;
import fr.melteza.rockpaperscissors.ads.AdManager;
import fr.melteza.rockpaperscissors.fcm.MyFirebaseMessagingService;
import fr.melteza.rockpaperscissors.preferences.Preferences;
import fr.melteza.rockpaperscissors.solo.PracticeFragment;
import fr.melteza.rockpaperscissors.ui.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AdsNotificationsCrashTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Keeps only the message text, so assertions match whole lines, not tags or priorities.
     */
    private final Timber.Tree capture = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log.add(message);
        }
    };

    @Before
    public void setUp() {
        Games.resetForTests();
        FirebaseAnalytics.reset();
        FirebaseCrashlytics.getInstance().reset();
        OguryChoiceManager.setAnswer(OguryChoiceManager.Answer.NO_ANSWER);
        Timber.plant(capture);
    }

    @After
    public void tearDown() {
        // Timber's planted trees are process-wide, so without this each test would leave its
        // capture tree behind to keep collecting.
        Timber.uprootAll();
    }

    /**
     * Reads the "npa" extra from the AdMob adapter's network extras, which follows the consent
     * answer.
     */
    private static String npa(AdRequest request) {
        return request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    /**
     * Builds a new request on each call, so it reflects the consent answer at that moment: "1"
     * with no answer, "0" after full approval.
     */
    private static String npa() {
        return npa(AdManager.Companion.adRequest());
    }

    @Test
    public void adsLoadAfterConsentAndShowAfterAMatch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no consent answer the banner's request is already sent with npa "1".
        assertEquals("1", npa(((AdView) activity.findViewById(R.id.adView)).getLoadedRequest()));
        activity.findViewById(R.id.playButton).performClick();
        shadowOf(getMainLooper()).idle();
        PracticeFragment practice = (PracticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The same instance, not an equal one: the activity-scoped AdManager is shared with the
        // fragment.
        assertSame(activity.adManager, practice.adManager);
        View result = activity.findViewById(R.id.match_result);
        // Plays rock each round and lets 5 s of main-looper time pass for the round to resolve,
        // until the match result shows; 50 rounds cap the loop.
        for (int round = 0; round < 50 && result.getVisibility() != View.VISIBLE; round++) {
            activity.findViewById(R.id.rock).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(log.contains("Show Ogury interstitial"));
        // Event indexes are fixed: the screen view at 1 and "solo_match" at 3, so any event logged
        // earlier in this flow shifts them.
        assertEquals("solo_match", FirebaseAnalytics.getLoggedEvents().get(3).first);
        assertEquals("Solo", FirebaseAnalytics.getLoggedEvents().get(1).second.getString("screen_name"));
    }

    @Test
    public void interstitialRules() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        prefs.edit().putInt("game_count", 7).commit();
        AdManager ads = new AdManager(Robolectric.buildActivity(MainActivity.class).get(), new Preferences(prefs));
        // With nothing loaded, showing only logs "No interstitial loaded".
        ads.showInterstitial();
        assertTrue(log.contains("No interstitial loaded"));
        // Reaches the private admobInterstitial field by name, so renaming it breaks this test;
        // loading it directly gives an AdMob ad without touching Ogury.
        java.lang.reflect.Field admob = AdManager.class.getDeclaredField("admobInterstitial");
        admob.setAccessible(true);
        ((InterstitialAd) admob.get(ads)).loadAd(AdManager.Companion.adRequest());
        ads.showInterstitial();
        assertTrue(log.contains("Show Admob interstitial"));
        // Once load() has run, the Ogury interstitial is shown and the AdMob one is not.
        ads.load();
        log.clear();
        ads.showInterstitial();
        assertTrue(log.contains("Show Ogury interstitial") && !log.contains("Show Admob interstitial"));
        assertEquals("1", npa());
        OguryChoiceManager.setAnswer(OguryChoiceManager.Answer.FULL_APPROVAL);
        assertEquals("0", npa());
    }

    private Notification notify(String title) {
        Bundle message = new Bundle();
        message.putString("title", title);
        message.putString("body", "Body");
        // A fresh service for each message; the data bundle's title and body become the
        // notification's.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // Reading id 0 works because the service posts under that id each time, so each call sees
        // the newest notification.
        return shadowOf(manager()).getNotification(0);
    }

    private static NotificationManager manager() {
        return getApplication().getSystemService(NotificationManager.class);
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void pushMessagePostsNotification() {
        Notification n = notify("Title");
        assertEquals("Title", title(n));
        assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification cancels itself on tap, opens MainActivity through an immutable
        // PendingIntent and sits on a channel that exists in the notification manager.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertNotNull(manager().getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void notificationTitleFallsBackToAppName() {
        String appName = getApplication().getString(R.string.app_name);
        // An empty or a null title falls back to the app name.
        assertEquals(appName, title(notify("")));
        assertEquals(appName, title(notify(null)));
        // A data-only message (no title, no body) still gets its notification.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(appName, title(shadowOf(manager()).getNotification(0)));
    }

    @Test
    public void timberLinesReachCrashlytics() {
        Exception failure = new IllegalStateException("boom");
        Timber.i("info line");
        Timber.w("warn line");
        Timber.e(failure, "error line");
        Timber.d("debug line");
        Timber.v("verbose line");
        // Info and warn lines reach Crashlytics as written, the error line only as a prefix, debug
        // and verbose not at all, and the exception itself is recorded.
        List<String> logs = FirebaseCrashlytics.getInstance().getLogs();
        assertTrue(logs.contains("info line") && logs.contains("warn line"));
        assertTrue(logs.stream().anyMatch(line -> line.startsWith("error line")));
        assertFalse(logs.contains("debug line") || logs.contains("verbose line"));
        assertTrue(FirebaseCrashlytics.getInstance().getRecordedExceptions().contains(failure));
    }
}
