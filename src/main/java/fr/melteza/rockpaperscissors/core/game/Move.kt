package fr.melteza.rockpaperscissors.core.game

import fr.melteza.rockpaperscissors.R
import kotlin.random.Random

/**
 * The three moves. [code] is the single byte sent to the online opponent; [imageRes] is the
 * picture shown for the move.
 */
enum class Move(val code: Byte, val imageRes: Int) {
    ROCK(0, R.drawable.rock),
    PAPER(1, R.drawable.paper),
    SCISSORS(2, R.drawable.scissors);

    private fun beats(other: Move) =
        (this == ROCK && other == SCISSORS) || (this == PAPER && other == ROCK) || (this == SCISSORS && other == PAPER)

    /**
     * 1 when this move wins against [other], -1 when it loses, 0 on a draw.
     */
    fun compareWith(other: Move): Int = when {
        beats(other) -> playerWinCode()
        other.beats(this) -> botWinCode()
        else -> 0
    }

    companion object {
        fun randomMove(): Move = values()[Random.nextInt(values().size)]

        fun playerWinCode() = 1

        fun botWinCode() = -1
    }
}
