/*
 * Runs a first-to-three practice match of the player's move against a random bot move, keeping the
 * scores and the current round's moves. onPlayerMove stores both moves and asks the view to
 * animate them. After both animations end, the view calls resolveRound, which scores the round.
 * Two seconds later it shows a win or a loss, or otherwise resets the round. A win also updates
 * analytics, the leaderboard, preferences and achievements; a loss updates analytics and
 * preferences.
 */
package fr.melteza.rockpaperscissors.solo

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.games.Games
import com.google.android.gms.games.leaderboard.LeaderboardVariant
import com.google.android.gms.games.leaderboard.Leaderboards
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.achievements.Achievements
import fr.melteza.rockpaperscissors.core.game.Move
import fr.melteza.rockpaperscissors.preferences.Preferences
import fr.melteza.rockpaperscissors.ui.base.BasePresenter
import fr.melteza.rockpaperscissors.utils.Analytics

class PracticePresenter constructor(activity : Activity, private val context: Context, private val googleApiClient: GoogleApiClient, private val preferences: Preferences, private val achievements: Achievements, private val analytics: Analytics) :
        BasePresenter<PracticeView>() {

    /**
     * A round that brings either score to 3 ends the match. The scores are not cleared after the
     * match; only resetGame zeroes them.
     */
    private var playerScore = 0
    private var botScore = 0

    /**
     * Null between rounds. resolveRound reads both with !!, so it must run after onPlayerMove and
     * before resetRound.
     */
    private var playerMove : Move? = null
    private var botMove : Move? = null

    private fun resetScores() {
        playerScore = 0
        botScore = 0
        view?.setPlayer1Score(0)
        view?.setPlayer2Score(0)
    }

    /**
     * Loads the player's all-time public score and submits it plus one, so the leaderboard counts
     * wins. With no score yet it submits 0 + 1 = 1; a stored rawScore of 4 submits 5.
     */
    private fun submitLeaderboardScore() {
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, context.getString(R.string.leaderboard_local),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(object : ResultCallback<Leaderboards.LoadPlayerScoreResult> {
                        override fun onResult(loadPlayerScoreResult: Leaderboards.LoadPlayerScoreResult) {
                         val current = loadPlayerScoreResult.score
                         
                            Games.Leaderboards.submitScore(googleApiClient,
                                    context.getString(R.string.leaderboard_local),
                                    (current?.rawScore ?: 0L) + 1)
                        }
                    })

    }

    fun resolveRound() {
        val userMove = playerMove!!
        val computerMove = botMove!!

        // A result equal to neither win code, such as a draw, changes no score.
        val result = userMove.compareWith(computerMove)

        if (result == Move.botWinCode()) {
            view?.setPlayer2Score(++botScore)

        } else if (result == Move.playerWinCode()) {
            view?.setPlayer1Score(++playerScore)

        }


        // Checked after the increment. Only one score rises per round, so at most one of the two
        // branches can match.
        if (playerScore == 3) {
            analytics.logEvent("solo_win")
            analytics.logEvent("solo_match")

            submitLeaderboardScore()

            preferences.incrementSoloVictoryCount()
            preferences.incrementSoloMaxConsecutiveVictory()

            preferences.incrementGameCount()

            achievements.unlockPracticeAchievements()

            // The Handler uses the calling thread's looper and shows the result after 2000 ms.
            // Leaving the match does not cancel it, so it relies on view? being null after detach.
            Handler().postDelayed({
                view?.showWin()
            }, 2000)

        } else if (botScore == 3) {
            analytics.logEvent("solo_loose")
            analytics.logEvent("solo_match")

            preferences.resetSoloMaxConsecutiveVictory()
            preferences.incrementGameCount()

            Handler().postDelayed({
                view?.showLoss()
            }, 2000)

        } else {
            // The match goes on: after the same delay the moves are cleared and the buttons
            // restored for the next round.
            Handler().postDelayed({
                resetRound()
            }, 2000)

        }


    }

    /**
     * The bot's move is drawn when the player moves, and it is stored before the view animates it,
     * so resolveRound reads the same move that was shown.
     */
    fun onPlayerMove(userMove: Move) {
        playerMove = userMove
        botMove = Move.randomMove()

        view?.highlightMove(userMove)
        view?.animateMoves(userMove, botMove!!)

    }

    /**
     * Zeroes the scores, then clears the moves and restores the buttons.
     */
    fun resetGame() {
        resetScores()
        resetRound()
    }

    /**
     * Clears both moves, then hides the bot's image and makes all three buttons usable again.
     */
    fun resetRound() {
        playerMove = null
        botMove = null

        view?.hideBotMove()

        view?.resetMoveButtons()
    }
}
