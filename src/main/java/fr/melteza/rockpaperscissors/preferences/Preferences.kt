/*
 * Wraps SharedPreferences with typed getters and counters for game, victory and streak totals.
 * Each increment reads the current value and writes it plus one with apply(), which updates the
 * in-memory value at once, so a get right after sees the new number. Missing keys read as 0.
 */
package fr.melteza.rockpaperscissors.preferences

import android.content.SharedPreferences

class Preferences constructor(private val sharedPreferences: SharedPreferences) {

    private val victoryCountKey = "victory_count"
    private val soloVictoryCountKey = "solo_victory_count"
    /**
     * Both streak keys are written only by the increment and reset methods below; no method
     * compares them with an earlier value.
     */
    private val maxConsecutiveVictoryKey = "max_consecutive_victory"
    private val soloMaxConsecutiveVictoryKey = "solo_max_consecutive_victory"
    private val gameCountKey = "game_count"

    fun getSoloMaxConsecutiveVictory(): Int {
        return sharedPreferences.getInt(soloMaxConsecutiveVictoryKey, 0)
    }

    fun getMaxConsecutiveVictory(): Int {
        return sharedPreferences.getInt(maxConsecutiveVictoryKey, 0)
    }

    fun getGameCount(): Int {
        return sharedPreferences.getInt(gameCountKey, 0)
    }

    fun getSoloVictoryCount(): Int {
        return sharedPreferences.getInt(soloVictoryCountKey, 0)
    }

    fun getVictoryCount(): Int {
        return sharedPreferences.getInt(victoryCountKey, 0)
    }

    /**
     * Starting from a missing key, the first call stores 0 + 1 = 1, and AdManager's interval check
     * reads that value next.
     */
    fun incrementGameCount() {
        sharedPreferences.edit().putInt(gameCountKey, getGameCount() + 1).apply()
    }

    fun incrementSoloMaxConsecutiveVictory() {
        sharedPreferences.edit()
            .putInt(soloMaxConsecutiveVictoryKey, getSoloMaxConsecutiveVictory() + 1).apply()
    }

    fun incrementMaxConsecutiveVictory() {
        sharedPreferences.edit().putInt(maxConsecutiveVictoryKey, getMaxConsecutiveVictory() + 1)
            .apply()
    }

    fun incrementSoloVictoryCount() {
        sharedPreferences.edit().putInt(soloVictoryCountKey, getSoloVictoryCount() + 1).apply()
    }

    fun incrementVictoryCount() {
        sharedPreferences.edit().putInt(victoryCountKey, getVictoryCount() + 1).apply()
    }

    fun resetSoloMaxConsecutiveVictory() {
        sharedPreferences.edit().putInt(soloMaxConsecutiveVictoryKey, 0).apply()
    }

    fun resetMaxConsecutiveVictory() {
        sharedPreferences.edit().putInt(maxConsecutiveVictoryKey, 0).apply()
    }

}
