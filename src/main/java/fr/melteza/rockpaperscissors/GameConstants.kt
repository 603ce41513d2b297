package fr.melteza.rockpaperscissors

object GameConstants {

    /**
     * Seconds a player has to pick a move in an online round.
     */
    val countdownSeconds = 7

}
