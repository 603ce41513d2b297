/*
 * Declares the screen operations GamePresenter drives during an online match: players and scores,
 * the per-round countdown and moves, launching the waiting-room intent, and the win, loss,
 * opponent-left and connection-error outcomes.
 */
package fr.melteza.rockpaperscissors.game

import android.content.Intent
import android.net.Uri
import fr.melteza.rockpaperscissors.core.game.Move
import fr.melteza.rockpaperscissors.ui.base.FragmentHost

interface GameView : FragmentHost {

    /**
     * Image URIs may be null; GamePresenter passes each player's high-resolution image URI.
     */
    fun setPlayers(you : String, opponent : String, yourImage : Uri?, opponentImage : Uri?)

    fun clearRound()

    fun resetMoves()

    fun launchIntent(intent : Intent)

    fun showGameStart()

    fun showChoices()

    fun setMyScore(score : Int)

    fun setOpponentScore(score : Int)

    fun showOpponentLeft()

    fun showTimeUp()

    fun setCountdown(value : Int)

    fun showStatus()

    fun setMyMove(move : Move)

    fun showMyMove(move : Move)

    fun showWin()

    fun showLoss()

    fun showConnectionError()

    fun finishGame()

    fun showOpponentMove(move : Move)

}
