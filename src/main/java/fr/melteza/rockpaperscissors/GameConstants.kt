package fr.melteza.rockpaperscissors

object GameConstants {

    /**
     * A plain val, not const, so readers go through a getter.
     */
    val luckyNumber = 7

}
