/*
 * Drives MainActivity under Robolectric through the online flows: sign-in, quick match,
 * invitations, leaving a room, and playing with no network. A second player is simulated by its
 * own GoogleApiClient, opp. Its room callbacks go through a dynamic proxy that records them in
 * oppEvents, and the first byte of every message it receives goes into oppMoves. The helpers must
 * run in order: signIn creates opp and its listener, oppConfig and oppPlays need them, and
 * quickGame chains signIn, room creation, the menu clicks and the waiting room. Work the app posts
 * to the main looper only runs when idle is called, so every action is followed by an idle.
 */
package fr.melteza.rockpaperscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.*;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ogury.cm.OguryChoiceManager;
import fr.melteza.rockpaperscissors.game.GameFragment;
import fr.melteza.rockpaperscissors.menu.MenuFragment;
import fr.melteza.rockpaperscissors.preferences.Preferences;
import fr.melteza.rockpaperscissors.ui.main.MainActivity;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Prefix of the intent actions that the tests compare with the activities the app starts.
     */
    private static final String GMS = "com.google.android.gms.games.";
    private ActivityController<MainActivity> ctl;
    private MainActivity act;
    private GoogleApiClient opp;
    private RoomUpdateListener oppListener;
    private Room oppRoom;
    /**
     * Method names of every listener call opp received, in order, such as onRoomConnected or
     * onPeerLeft.
     */
    private final List<String> oppEvents = new ArrayList<>();
    private final List<Byte> oppMoves = new ArrayList<>();

    /**
     * Runs before every test so each one starts from the same Games, Firebase and Ogury state,
     * with the consent answer set to NO_ANSWER.
     */
    @Before
    public void reset() {
        Games.resetForTests();
        FirebaseAnalytics.reset();
        FirebaseCrashlytics.getInstance().reset();
        OguryChoiceManager.setAnswer(OguryChoiceManager.Answer.NO_ANSWER);
    }

    /**
     * Advances the main looper clock by ms and runs the tasks due by then. idle(0) runs only what
     * is already due, such as a result posted by GoogleApiClient.connect.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setup() takes the activity through create, start and resume. The following idle lets the
     * connect result it posted run.
     */
    private void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        idle(0);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private IntentForResult next() {
        return shadowOf(act).getNextStartedActivityForResult();
    }

    /**
     * Answers the next activity started for a result, delivering result and data to the activity,
     * then runs the posted work. It returns the request so callers can check its action. If
     * nothing was started, next() gives null and started.intent throws.
     */
    private IntentForResult reply(int result, Intent data) {
        IntentForResult started = next();
        shadowOf(act).receiveResult(started.intent, result, data);
        idle(0);
        return started;
    }

    private String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Fragment shown() {
        return act.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The device's player signs in through the app; a second player signs in through the API. */
    private void signIn() throws Exception {
        // The app's client fails to connect because its account is not signed in yet, and the
        // sign-in screen it starts is answered OK here.
        start();
        reply(Activity.RESULT_OK, null);
        opp = new GoogleApiClient.Builder(act).setAccountName("opp@x").build();
        // opp has no connection callbacks, so only failures are seen. failed.get(0) throws if the
        // first connect did not fail.
        List<ConnectionResult> failed = new ArrayList<>();
        opp.registerConnectionFailedListener(failed::add);
        opp.connect();
        idle(0);
        // The resolution marks opp@x signed in and starts a sign-in screen on act with request
        // code 1. next() consumes that request so later next() calls only see the app's own
        // requests, and the second connect then succeeds.
        failed.get(0).startResolutionForResult(act, 1);
        next();
        opp.connect();
        idle(0);
        // One proxy implements both listener interfaces. It returns null for every call and keeps
        // the last Room argument it sees as oppRoom, which oppPlays and the leave and invitation
        // tests use.
        oppListener = (RoomUpdateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RoomUpdateListener.class, RoomStatusUpdateListener.class}, (p, m, a) -> {
                    oppEvents.add(m.getName());
                    if (a != null && a[a.length - 1] instanceof Room) oppRoom = (Room) a[a.length - 1];
                    return null;
                });
    }

    private RoomConfig.Builder oppConfig() {
        // The same proxy serves as the status listener, so peer events land in oppEvents as well.
        return RoomConfig.builder(oppListener).setRoomStatusUpdateListener((RoomStatusUpdateListener) oppListener)
                .setMessageReceivedListener(m -> oppMoves.add(m.getMessageData()[0]));
    }

    private void oppPlays(int code) {
        // The single byte is the move code: 0 rock, 1 paper, 2 scissors, as the score traces in
        // the tests show. The recipient is named "p_" plus the device account. idle(3000) lets the
        // app show and score the round before the caller asserts.
        Games.RealTimeMultiplayer.sendReliableMessage(opp, null, new byte[] {(byte) code},
                oppRoom.getRoomId(), "p_" + GoogleApiClient.DEFAULT_ACCOUNT_NAME);
        idle(3000);
    }

    private void waitingRoomOk() {
        // The next started activity must be the waiting room. Answering OK must show the game
        // layout with both pseudos.
        assertEquals(GMS + "SHOW_WAITING_ROOM", reply(Activity.RESULT_OK, null).intent.getAction());
        assertEquals(View.VISIBLE, act.findViewById(R.id.game_layout).getVisibility());
        assertEquals("player", text(R.id.player1_pseudo));
        assertEquals("opp", text(R.id.player2_pseudo));
    }

    private void quickGame() throws Exception {
        signIn();
        // opp's auto-match room exists before the app asks for a quick game, so the app's request
        // can be matched to it.
        Games.RealTimeMultiplayer.create(opp,
                oppConfig().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
        click(R.id.playOnlineButton);
        click(R.id.leaderboardButton);
        waitingRoomOk();
    }

    private Preferences prefs() {
        // Built fresh on each call, so every read sees what is currently stored.
        return new Preferences(PreferenceManager.getDefaultSharedPreferences(act));
    }

    @Test
    public void signInResultConnectsOrShowsTheError() {
        start();
        IntentForResult signIn = next();
        // The app's sign-in request must use 9001. A cancel shows the error dialog, and the same
        // request answered OK afterwards connects, which the achievements screen starting from
        // rulesButton shows.
        assertEquals(9001, signIn.requestCode);
        shadowOf(act).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle(0);
        assertEquals(act.getString(R.string.signin_other_error), dialog());
        shadowOf(act).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        idle(0);
        act.findViewById(R.id.rulesButton).performClick();
        assertEquals(GMS + "SHOW_ACHIEVEMENTS", next().intent.getAction());
    }

    @Test
    public void leaderboardsAndAchievementsStartOnceConnected() {
        start();
        next();
        click(R.id.settingsButton);
        assertEquals(GMS + "SHOW_LEADERBOARDS", next().intent.getAction());
        // Right after restart the click starts nothing, because the reconnect's result is only
        // posted. After idle(0) the connection completes and the achievements screen starts.
        ctl.pause().stop().restart();
        act.findViewById(R.id.rulesButton).performClick();
        assertNull(next());
        idle(0);
        assertEquals(GMS + "SHOW_ACHIEVEMENTS", next().intent.getAction());
    }

    @Test
    public void quickGameIsPlayedToThreeWins() throws Exception {
        quickGame();
        assertTrue(oppEvents.contains("onRoomConnected"));
        assertEquals("0", text(R.id.player1_score));
        assertEquals("0", text(R.id.player2_score));
        // The device always plays rock (0), and opp plays 0, 1, 2, 2, 2. Rock against rock ties
        // (00), paper wins for opp (01), and each scissors gives the player a point (11, 21, 31).
        // The match ends at 3, with one win recorded in the leaderboard, achievements and
        // preferences.
        String[] scores = {"00", "01", "11", "21", "31"};
        int[] oppCodes = {0, 1, 2, 2, 2};
        for (int i = 0; i < 5; i++) {
            click(R.id.rock);
            oppPlays(oppCodes[i]);
            assertEquals(i + 1, oppMoves.size());
            assertEquals(0, (int) oppMoves.get(i));
            assertEquals(scores[i], text(R.id.player1_score) + text(R.id.player2_score));
        }
        assertEquals(act.getString(R.string.match_win), text(R.id.match_result));
        GoogleApiClient me = new GoogleApiClient.Builder(act).build();
        assertEquals(Long.valueOf(1), Games.Leaderboards.getStoredScore(me, "leaderboard"));
        assertTrue(Games.Achievements.isUnlocked(me, "achievement_1_win"));
        assertEquals(1, Games.Achievements.getSteps(me, "achievement_50_win"));
        assertEquals(1, prefs().getVictoryCount());
        assertEquals(1, prefs().getMaxConsecutiveVictory());
        assertEquals(1, prefs().getGameCount());
    }

    @Test
    public void badBytesAndSecondMovesAreIgnoredAndTimeoutsPlayUntilTheLoss() throws Exception {
        quickGame();
        // The streak is set to 1 before the match, so the 0 asserted at the end shows that the
        // loss resets it.
        prefs().incrementMaxConsecutiveVictory();
        click(R.id.rock);
        // Only the first move counts: oppMoves holds just rock, and paper is never sent.
        click(R.id.paper);
        // 7 is not a move code, so no opponent move is shown and the round stays open until the
        // valid 1 (paper) beats rock, giving 0-1.
        oppPlays(7);
        assertEquals(List.of((byte) 0), oppMoves);
        assertEquals(View.INVISIBLE, act.findViewById(R.id.player2_move).getVisibility());
        oppPlays(1);
        for (int score = 2; score <= 3; score++) {
            // With no click for 7500 ms, the app plays a move on its own and sends it. opp answers
            // with the code after it modulo 3, which beats it: rock to paper, paper to scissors,
            // scissors to rock. This takes the score to 02 and then 03.
            idle(7500);
            assertEquals(score, oppMoves.size());
            oppPlays((oppMoves.get(score - 1) + 1) % 3);
            assertEquals("0" + score, text(R.id.player1_score) + text(R.id.player2_score));
        }
        assertEquals(act.getString(R.string.match_loose), text(R.id.match_result));
        // A loss stores no leaderboard score and no victory, but the game is still counted.
        assertNull(Games.Leaderboards.getStoredScore(new GoogleApiClient.Builder(act).build(), "leaderboard"));
        assertEquals(0, prefs().getVictoryCount());
        assertEquals(0, prefs().getMaxConsecutiveVictory());
        assertEquals(1, prefs().getGameCount());
    }

    @Test
    public void opponentLeavingEndsTheGame() throws Exception {
        quickGame();
        Games.RealTimeMultiplayer.leave(opp, oppListener, oppRoom.getRoomId());
        idle(0);
        assertTrue(shown() instanceof MenuFragment);
        assertEquals(act.getString(R.string.opponent_leave_game), dialog());
    }

    @Test
    public void leavingTheAppLeavesTheRoomAndEndsTheGameOnReturn() throws Exception {
        quickGame();
        // Stopping the activity leaves the room, which opp sees as onPeerLeft. The game only ends,
        // with the dialog, once the activity is back.
        ctl.pause().stop();
        idle(0);
        assertTrue(oppEvents.contains("onPeerLeft"));
        ctl.restart().resume();
        idle(0);
        assertTrue(shown() instanceof MenuFragment);
        assertEquals(act.getString(R.string.user_leave_game), dialog());
    }

    @Test
    public void quittingWhileOnScreenEndsTheGameWhenTheRoomIsLeft() throws Exception {
        quickGame();
        ((GameFragment) shown()).presenter.quitGame();
        idle(0);
        assertTrue(shown() instanceof MenuFragment);
        assertEquals(act.getString(R.string.user_leave_game), dialog());
    }

    @Test
    public void quickGameWithoutNetworkOnlyShowsAToast() throws Exception {
        signIn();
        // With no active network, the quick game only shows a toast: the menu stays and no
        // activity is started.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.playOnlineButton);
        click(R.id.leaderboardButton);
        assertEquals(act.getString(R.string.toast_no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MenuFragment);
        assertNull(next());
    }

    @Test
    public void invitedPlayerJoinsAndTheGameBegins() throws Exception {
        signIn();
        click(R.id.playOnlineButton);
        click(R.id.rateButton);
        // The selected players come back under the "players" extra. The app shows GameFragment
        // before anyone joins, and the waiting room only follows once opp accepts the invitation
        // the app sent.
        Intent selected = new Intent().putStringArrayListExtra("players", new ArrayList<>(List.of("opp@x")));
        assertEquals(GMS + "SELECT_OPPONENTS", reply(Activity.RESULT_OK, selected).intent.getAction());
        assertTrue(shown() instanceof GameFragment);
        List<Invitation> invitations = Games.Invitations.loadInvitations(opp);
        Games.RealTimeMultiplayer.join(opp,
                oppConfig().setInvitationIdToAccept(invitations.get(0).getInvitationId()).build());
        idle(0);
        waitingRoomOk();
    }

    @Test
    public void acceptedInvitationJoinsTheSecondPlayersRoom() throws Exception {
        signIn();
        Games.RealTimeMultiplayer.create(opp, oppConfig()
                .addPlayersToInvite(new ArrayList<>(List.of(GoogleApiClient.DEFAULT_ACCOUNT_NAME))).build());
        click(R.id.playOnlineButton);
        click(R.id.exitButton);
        Intent accepted = new Intent().putExtra("invitation", new Invitation(oppRoom.getRoomId()));
        assertEquals(GMS + "SHOW_INVITATIONS", reply(Activity.RESULT_OK, accepted).intent.getAction());
        waitingRoomOk();
        assertTrue(oppEvents.contains("onPeerJoined"));
    }
}
