/*
 * Tests practice mode against a bot. Move.compareWith is checked against a fixed win table.
 * Random-move matches are played until there is at least one win and one loss, checking each
 * round's score and the saved counters, achievements, leaderboard and analytics events. Back
 * navigation from a match to the menu and out of the activity is also covered.
 */
package fr.melteza.rockpaperscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import fr.melteza.rockpaperscissors.core.game.Move;
import fr.melteza.rockpaperscissors.menu.MenuFragment;
import fr.melteza.rockpaperscissors.solo.PracticeFragment;
import fr.melteza.rockpaperscissors.ui.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * RULES[player][other] is 1 when the player wins the round, -1 when they lose and 0 on a tie,
     * with indices 0 rock, 1 paper, 2 scissors. For example, RULES[0][2] is 1 because rock beats
     * scissors. MOVES and IMAGES use the same indices.
     */
    static final int[][] RULES = {{0, -1, 1}, {1, 0, -1}, {-1, 1, 0}};
    static final int[] MOVES = {R.id.rock, R.id.paper, R.id.scissors};
    static final int[] IMAGES = {R.drawable.rock, R.drawable.paper, R.drawable.scissors};
    MainActivity a;

    @Before
    public void reset() {
        Games.resetForTests();
        FirebaseAnalytics.reset();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scores are shown as plain integers. Any other text makes parseInt throw.
     */
    int num(int id) {
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }

    Object current() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void compareWithGivesRoundWinner() {
        for (Move p : Move.values())
            for (Move b : Move.values())
                assertEquals(p + " " + b, RULES[p.ordinal()][b.ordinal()], p.compareWith(b));
    }

    @Test
    public void practiceMatchesPlayToResultAndUpdateCounters() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Seeded before the activity starts: 4 earlier victories and a best streak of 2. The first
        // win therefore makes 5 victories, and a win before any loss makes a streak of 3.
        prefs.edit().putInt("solo_victory_count", 4).putInt("solo_max_consecutive_victory", 2).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        // Answers the sign-in screen OK so the Games calls checked at the end can succeed.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(0);
        int wins = 0, losses = 0, streak = 2, best = 2;
        // The loop runs until there is at least one win and one loss. Moves are random, so the
        // number of matches varies between runs.
        while (wins == 0 || losses == 0) {
            a.findViewById(R.id.playButton).performClick();
            idle(0);
            while (num(R.id.player1_score) < 3 && num(R.id.player2_score) < 3) {
                int m = (int) (Math.random() * 3), p1 = num(R.id.player1_score), p2 = num(R.id.player2_score);
                for (int id : MOVES) assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
                a.findViewById(MOVES[m]).performClick();
                // After a click only the chosen move's button stays visible.
                for (int id : MOVES) assertEquals(id == MOVES[m], a.findViewById(id).getVisibility() == View.VISIBLE);
                ImageView bot = a.findViewById(R.id.player2_move);
                assertEquals(View.VISIBLE, bot.getVisibility());
                int b = 0;
                while (IMAGES[b] != shadowOf(bot.getDrawable()).getCreatedFromResId()) b++;
                // The score is checked 800 ms after the click, and the 2000 ms wait after it lets
                // the next round open.
                idle(800);
                int r = RULES[m][b];
                assertEquals(p1 + (r > 0 ? 1 : 0), num(R.id.player1_score));
                assertEquals(p2 + (r < 0 ? 1 : 0), num(R.id.player2_score));
                idle(2000);
            }
            boolean won = num(R.id.player1_score) == 3;
            wins += won ? 1 : 0;
            losses += won ? 0 : 1;
            // A win extends the running streak and a loss resets it to 0. The stored
            // solo_max_consecutive_victory is compared with this running value, while best keeps
            // the highest one.
            streak = won ? streak + 1 : 0;
            best = Math.max(best, streak);
            assertEquals(a.getString(won ? R.string.match_win : R.string.match_loose),
                    ((TextView) a.findViewById(R.id.match_result)).getText().toString());
            assertEquals(4 + wins, prefs.getInt("solo_victory_count", 0));
            assertEquals(streak, prefs.getInt("solo_max_consecutive_victory", 0));
            assertEquals(wins + losses, prefs.getInt("game_count", 0));
            View close = a.findViewById(R.id.close_game);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            idle(0);
            assertTrue(current() instanceof MenuFragment);
        }
        // After the matches, only the wins from this run count toward the 50-win steps and the
        // leaderboard score. Each match logs solo_match together with solo_win or solo_loose.
        GoogleApiClient c = new GoogleApiClient.Builder(a).build();
        assertTrue(Games.Achievements.isUnlocked(c, "achievement_5_win_practice"));
        assertFalse(Games.Achievements.isUnlocked(c, "achievement_1_win_practice"));
        assertEquals(best >= 3, Games.Achievements.isUnlocked(c, "achievement_3_win_row_practice"));
        assertEquals(wins, Games.Achievements.getSteps(c, "achievement_50_win_practice"));
        assertEquals(Long.valueOf(wins), Games.Leaderboards.getStoredScore(c, "leaderboard_local"));
        List<String> ev = new ArrayList<>();
        for (Pair<String, ?> e : FirebaseAnalytics.getLoggedEvents()) ev.add(e.first);
        assertEquals(wins, Collections.frequency(ev, "solo_win"));
        assertEquals(losses, Collections.frequency(ev, "solo_loose"));
        assertEquals(wins + losses, Collections.frequency(ev, "solo_match"));
    }

    @Test
    public void backGoesToFragmentThenBackStackThenFinishes() {
        a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.playButton).performClick();
        idle(0);
        // Back during a match asks for confirmation. The negative button keeps PracticeFragment,
        // and the positive one returns to the menu.
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.dialog_exit_game_title), shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(current() instanceof PracticeFragment);
        a.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(current() instanceof MenuFragment);
        // The back press after this must leave an empty back stack without finishing. Only the
        // next back press finishes the activity.
        a.onItemSelected(new MenuFragment());
        idle(0);
        a.onBackPressed();
        idle(0);
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
