// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import java.util.HashMap;
import java.util.Map;

/** One best score per player and leaderboard; time span and collection are not told apart. */
public final class Leaderboards {
    private final Map<String, Long> scores = new HashMap<>();

    /** The result's score is null when the player has none. */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        Long score = getStoredScore(client, leaderboardId);
        return new PendingResult<>(client,
                new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score)));
    }

    /** Keeps the higher of the stored and the submitted score. */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (client.isConnected()) {
            scores.merge(client.getAccountName() + "\n" + leaderboardId, score, Math::max);
        }
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    /** Read-back of the player's stored score, or null (for tests). */
    public Long getStoredScore(GoogleApiClient client, String leaderboardId) {
        return scores.get(client.getAccountName() + "\n" + leaderboardId);
    }

    /** Clears all scores (called by Games.resetForTests). */
    public void reset() {
        scores.clear();
    }

    public static final class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        private LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }
}
