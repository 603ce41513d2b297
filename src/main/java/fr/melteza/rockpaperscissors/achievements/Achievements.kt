/*
 * Turns the locally stored win counters into Google Play Games achievement calls, with one method
 * for the practice counters and one for the general counters. Both read the counters from
 * Preferences, so the caller must update them for the current game first; otherwise the first win
 * reads as 0 and no exact-count unlock fires. Every request goes through the injected
 * GoogleApiClient.
 */
package fr.melteza.rockpaperscissors.achievements

import android.content.Context
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.games.Games
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.preferences.Preferences

class Achievements constructor(
    private val context: Context,
    private val googleApiClient: GoogleApiClient,
    private val preferences: Preferences
) {

    fun unlockPracticeAchievements() {
        // Matches the exact count, so each unlock here is sent only on the call where the stored
        // count is 1, 5 or 10; a count such as 2 or 11 sends nothing.
        when (preferences.getSoloVictoryCount()) {
            1 -> Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_1_win_practice)
            )
            5 -> Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_5_win_practice)
            )
            10 -> Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_10_win_practice)
            )
        }

        // Sent on every call whatever the count, so each call adds one step to this incremental
        // achievement.
        Games.Achievements.increment(
            googleApiClient,
            context.getString(R.string.achievement_50_win_practice),
            1
        )

        val soloMaxConsecutiveVictory = preferences.getSoloMaxConsecutiveVictory()
        // The streak checks use thresholds, not exact matches. A streak of 7 sends both the
        // 3-in-a-row and the 5-in-a-row unlocks, and sends them again on each later call while the
        // streak stays that high.
        if (soloMaxConsecutiveVictory >= 3) {
            Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_3_win_row_practice)
            )
        }
        if (soloMaxConsecutiveVictory >= 5) {
            Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_5_win_row_practice)
            )
        }
        if (soloMaxConsecutiveVictory >= 10) {
            Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_10_win_row_practice)
            )
        }
    }

    fun unlockWinAchievements() {
        if (preferences.getVictoryCount() == 1) {
            Games.Achievements.unlock(googleApiClient, context.getString(R.string.achievement_1_win))
        }

        // Each call adds one step to each of the three counted achievements. The stored victory
        // count is used only for the first-win unlock above.
        Games.Achievements.increment(googleApiClient, context.getString(R.string.achievement_5_win), 1)
        Games.Achievements.increment(
            googleApiClient,
            context.getString(R.string.achievement_10_win), 1
        )
        Games.Achievements.increment(
            googleApiClient,
            context.getString(R.string.achievement_50_win), 1
        )

        val maxConsecutiveVictory = preferences.getMaxConsecutiveVictory()
        if (maxConsecutiveVictory >= 3) {
            Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_3_win_row)
            )
        }
        if (maxConsecutiveVictory >= 5) {
            Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_5_win_row)
            )
        }
        if (maxConsecutiveVictory >= 10) {
            Games.Achievements.unlock(
                googleApiClient,
                context.getString(R.string.achievement_10_win_row)
            )
        }
    }
}
