/*
 * Callbacks that PracticePresenter uses to drive the practice screen: score counters, move
 * animations, button states and the final win or loss.
 */
package fr.melteza.rockpaperscissors.solo

import fr.melteza.rockpaperscissors.core.game.Move
import fr.melteza.rockpaperscissors.ui.base.FragmentHost

interface PracticeView : FragmentHost {

    fun setPlayer1Score(score: Int)

    fun animateMoves(playerMove: Move, botMove: Move)

    fun setPlayer2Score(score: Int)

    fun hideBotMove()

    fun highlightMove(move: Move)

    fun showWin()

    fun showLoss()

    fun resetMoveButtons()
}
