/*
 * Drives MainActivity's menu under Robolectric: which panel shows after clicks, back presses and
 * recreation, and which intents the buttons and the overflow menu start. Setup builds a fresh
 * activity and takes its first started intent, so next() in each test sees only what that test's
 * clicks start. The helpers click and drain the main looper, check that one panel is VISIBLE and
 * others GONE, and pick an overflow item by id from the popup's list.
 */
package fr.melteza.rockpaperscissors;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListView;
import com.google.android.gms.games.Games;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import fr.melteza.rockpaperscissors.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Games.resetForTests();
        FirebaseCrashlytics.getInstance().reset();
        // setup() runs the activity through create, start and resume, so the menu is laid out
        // before any click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        next(); // the Play Games sign-in screen
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the test looks.
        shadowOf(getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertShown(int shown, int... hidden) {
        assertEquals(VISIBLE, activity.findViewById(shown).getVisibility());
        for (int id : hidden) assertEquals(GONE, activity.findViewById(id).getVisibility());
    }

    private void pick(int itemId) {
        click(R.id.moreOptionsButton);
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int p = 0; p < list.getCount(); p++) {
            // Matches by item id, not position, so reordering the menu does not break the pick.
            if (((MenuItem) list.getItemAtPosition(p)).getItemId() == itemId) list.performItemClick(null, p, p);
        }
    }

    @Test
    public void playOnlinePanelStepsUpOnePanelAtATime() {
        click(R.id.playOnlineButton);
        assertShown(R.id.playOnlineMenu, R.id.mainMenu, R.id.playMenu);
        for (int id : new int[] {R.id.leaderboardButton, R.id.rateButton, R.id.exitButton}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        activity.onBackPressed();
        assertShown(R.id.playMenu, R.id.playOnlineMenu, R.id.mainMenu);
        click(R.id.playMenuBackButton);
        assertShown(R.id.mainMenu, R.id.playMenu, R.id.playOnlineMenu);
        click(R.id.playOnlineButton);
        // Reached straight from the main menu, the play-online panel's back button still goes to
        // the play panel, not to the main one.
        click(R.id.playOnlineMenuBackButton);
        assertShown(R.id.playMenu, R.id.playOnlineMenu);
        // From the play panel, back shows the main menu first; only a back press on the main menu
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shownPanelSurvivesRecreation() {
        click(R.id.playOnlineButton);
        // recreate() builds a new activity, so the test switches to it; the shown panel comes back
        // with it.
        activity = controller.recreate().get();
        assertShown(R.id.playOnlineMenu, R.id.mainMenu);
        activity.onBackPressed();
        assertShown(R.id.playMenu, R.id.playOnlineMenu);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreOptionsAndImageButtons() {
        pick(R.id.action_privacy_policy);
        Intent browse = next();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertTrue(browse.getDataString().startsWith("https://"));
        click(R.id.rulesButton);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", next().getAction());
        click(R.id.settingsButton);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", next().getAction());

        // From here, intents that no activity resolves fail to start.
        shadowOf(activity.getApplication()).checkActivities(true);
        pick(R.id.action_privacy_policy);
        // The failed privacy-policy launch is caught and sent to Crashlytics instead of crashing
        // the activity.
        assertTrue(FirebaseCrashlytics.getInstance().getRecordedExceptions().get(0) instanceof ActivityNotFoundException);
        pick(R.id.action_consent_manager);
        assertNull(next());
    }

    @Test
    public void shareSendsTheShareText() {
        click(R.id.shareButton);
        Intent send = next();
        // Started directly, not through a chooser, with the share strings as subject and text.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreElseItsWebPage() {
        String id = "?id=" + activity.getPackageName();
        click(R.id.achievementsButton);
        assertEquals("market://details" + id, next().getDataString());
        click(R.id.rateAppButton);
        assertEquals("market://details" + id, next().getDataString());

        Uri web = Uri.parse("https://play.google.com/store/apps/details" + id);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // Only a browser resolves the store's web page, so once checks are on the market URI fails
        // and both buttons fall back to the https details URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.achievementsButton);
        assertEquals(web, next().getData());
        click(R.id.rateAppButton);
        assertEquals(web, next().getData());
    }
}
