// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entry points. A player's id is the client's account name. Calls on a client that is not
 * connected do nothing (getCurrentPlayer gives null). Play Games screens are plain Intents.
 */
public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final PlayersApi Players = new PlayersApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final InvitationsApi Invitations = new InvitationsApi();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    private Games() {
    }

    /** Clears sign-ins, achievements, scores, rooms and invitations (for tests). */
    public static void resetForTests() {
        GoogleApiClient.resetSignIns();
        Achievements.unlocked.clear();
        Achievements.steps.clear();
        Leaderboards.reset();
        RealTimeMultiplayer.reset();
    }

    public static final class PlayersApi {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? new Player(client.getAccountName()) : null;
        }
    }

    /** Achievements per player; isUnlocked and getSteps read back what was stored (for tests). */
    public static final class AchievementsApi {
        private final Set<String> unlocked = new HashSet<>();
        private final Map<String, Integer> steps = new HashMap<>();

        public void unlock(GoogleApiClient client, String id) {
            if (client.isConnected()) {
                unlocked.add(client.getAccountName() + "\n" + id);
            }
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            if (client.isConnected()) {
                steps.merge(client.getAccountName() + "\n" + id, numSteps, Integer::sum);
            }
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public boolean isUnlocked(GoogleApiClient client, String id) {
            return unlocked.contains(client.getAccountName() + "\n" + id);
        }

        public int getSteps(GoogleApiClient client, String id) {
            return steps.getOrDefault(client.getAccountName() + "\n" + id, 0);
        }
    }

    public static final class InvitationsApi {
        public Intent getInvitationInboxIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        }

        /** The invitations waiting for the client's player (empty when not connected). */
        public ArrayList<Invitation> loadInvitations(GoogleApiClient client) {
            return RealTimeMultiplayer.pendingInvitations(client);
        }
    }
}
