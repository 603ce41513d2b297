package fr.melteza.rockpaperscissors.game

import android.content.Intent
import android.net.Uri
import fr.melteza.rockpaperscissors.core.game.Move
import fr.melteza.rockpaperscissors.ui.base.FragmentHost

/**
 * The screen driven by GamePresenter. Every call is made through a nullable view reference, so
 * calls are skipped while no view is attached.
 */
interface GameView : FragmentHost {

    fun setPlayers(you : String, opponent : String, yourImage : Uri?, opponentImage : Uri?)

    fun clearRound()

    fun resetMoves()

    fun launchIntent(i : Intent)

    fun showGameStart()

    fun showChoices()

    /**
     * Receives the running score; the match ends at 3.
     */
    fun setMyScore(i : Int)

    fun setOpponentScore(i : Int)

    fun showOpponentLeft()

    fun showTimeUp()

    fun setCountdown(i : Int)

    fun showStatus()

    fun setMyMove(move : Move)

    fun showMyMove(move : Move)

    fun showWin()

    fun showLoss()

    fun showConnectionError()

    fun finishGame()

    fun showOpponentMove(move : Move)

}
