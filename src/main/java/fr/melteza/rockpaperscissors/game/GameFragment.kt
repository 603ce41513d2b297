/*
 * Shows a rock-paper-scissors match: it forwards button taps and lifecycle events to the injected
 * GamePresenter and redraws the screen when the presenter calls the GameView methods. In a round,
 * a tap calls makeMove, and the presenter then drives setMyMove, showMyMove and showOpponentMove.
 * Both move animations report to one shared listener, and the second one to end triggers
 * resolveRound. clearRound and showStatus prepare the next round. The presenter is attached and
 * creates the room in onCreate, and is released and detached in onDestroy. Every way off the
 * screen ends in showConnectionError.
 */
package fr.melteza.rockpaperscissors.game

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.google.android.gms.common.images.ImageManager

import dagger.android.support.DaggerFragment

import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ads.AdManager
import fr.melteza.rockpaperscissors.core.game.Move
import fr.melteza.rockpaperscissors.screen.animation.FadeZoomAnimationSet
import fr.melteza.rockpaperscissors.screen.animation.ZoomAnimationSet
import fr.melteza.rockpaperscissors.ui.base.BackPressHandler
import fr.melteza.rockpaperscissors.utils.Analytics

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_game.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.imageResource

class GameFragment : DaggerFragment(), GameView, BackPressHandler {
    @Inject
    lateinit var presenter: GamePresenter
    @Inject
    lateinit var myAnalytics: Analytics
    @Inject
    lateinit var adManager: AdManager
    private lateinit var mScoreAnimation: Animation
    /**
     * Becomes true when the first of the two round animations ends, and is reset only by
     * clearRound, so a round resolves after exactly two ends.
     */
    private var animationFinished = false
    /**
     * One listener shared by both the own-move and opponent-move animations, which is how their
     * two ends are counted together.
     */
    private lateinit var mRoundAnimationListener: Animation.AnimationListener

    companion object {
        /**
         * Null arguments leave the fragment's arguments unset, and onCreate then passes that same
         * value to createRoom.
         */
        fun newInstance(arguments: Bundle?): GameFragment = GameFragment().apply {
            if (arguments != null) {
                this.arguments = arguments
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching before createRoom means the view is already registered if the presenter
        // reports back during room creation.
        presenter.attach(this)
        presenter.createRoom(arguments)
        // A single score animation instance is shared by both score labels; setMyScore and
        // setOpponentScore clear it before restarting it.
        mScoreAnimation = AnimationUtils.loadAnimation(context, R.anim.score)
        mRoundAnimationListener = object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                // Do nothing
            }

            // Trace: the first end finds the flag false and only sets it; the second end finds it
            // true and resolves. The flag then stays true until clearRound.
            override fun onAnimationEnd(animation: Animation?) {
                // Both animations finished (own move and opponent)
                if(animationFinished) {
                    // Resolve the round
                    presenter.resolveRound()
                }
                animationFinished = true
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_game, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rock.setOnClickListener {
            presenter.makeMove(Move.ROCK)
        }
        paper.setOnClickListener {
            presenter.makeMove(Move.PAPER)
        }
        scissors.setOnClickListener {
            presenter.makeMove(Move.SCISSORS)
        }
        // The close button reuses the exit path rather than having its own.
        close_game.setOnClickListener { showConnectionError() }
    }

    override fun showMyMove(move: Move) {
        // Builds the animation for the chosen button with gainLayout; the second when starts it on
        // that same button.
        val animation = when(move) {
            Move.ROCK ->    ZoomAnimationSet(
                    activity,
                    gainLayout,
                    rock
            )
            Move.PAPER -> ZoomAnimationSet(
                    activity,
                    gainLayout,
                    paper
            )
            Move.SCISSORS -> ZoomAnimationSet(
                    activity,
                    gainLayout,
                    scissors
            )
        }
        // Because the listener is shared with the opponent animation, this animation's end is one
        // of the two that resolveRound waits for.
        animation.setAnimationListener(mRoundAnimationListener)
        when (move) {
            Move.ROCK -> rock.startAnimation(animation)
            Move.PAPER -> paper.startAnimation(animation)
            Move.SCISSORS -> scissors.startAnimation(animation)
        }
    }

    override fun showOpponentMove(move: Move) {
        // The image is set and made visible before the animation starts, so the animated view has
        // content to show.
        player2_move.imageResource = move.imageRes
        player2_move.visibility = View.VISIBLE
        val animation = FadeZoomAnimationSet(
                activity,
                gainLayout,
                player2_move
        )
        animation.setAnimationListener(mRoundAnimationListener)
        player2_move.startAnimation(animation)
    }

    /**
     * Hides the two unchosen buttons and makes the chosen one unclickable, so no second move can
     * be made this round; showStatus undoes both.
     */
    override fun setMyMove(move: Move) {
        if (move != Move.ROCK) {
            rock.visibility = View.INVISIBLE
        } else {
            rock.isClickable = false
        }
        if (move != Move.PAPER) {
            paper.visibility = View.INVISIBLE
        } else {
            paper.isClickable = false
        }
        if (move != Move.SCISSORS) {
            scissors.visibility = View.INVISIBLE
        } else {
            scissors.isClickable = false
        }
    }

    override fun showWin() {
        showResult(getString(R.string.match_win))
        showInterstitialAd()
    }

    private fun showResult(result: String) {
        // Hides the move controls, clears the opponent's move, and then reveals the result text
        // and the close button.
        action_layout.visibility = View.GONE
        resetMoves()
        match_result.text = result
        match_result.visibility = View.VISIBLE
        close_game.visibility = View.VISIBLE

    }

    override fun showLoss() {
        showResult(getString(R.string.match_loose))
        showInterstitialAd()
    }

    private fun showInterstitialAd() {
        adManager.showInterstitial()
    }

    override fun setMyScore(score: Int) {
        // Clearing first makes a running score animation restart from the beginning with the new
        // value.
        player1_score.clearAnimation()
        player1_score.text = score.toString()
        player1_score.startAnimation(mScoreAnimation)
    }

    override fun setOpponentScore(score: Int) {
        player2_score.clearAnimation()
        player2_score.text = score.toString()
        player2_score.startAnimation(mScoreAnimation)
    }

    override fun showChoices() {
        countdown.visibility = View.VISIBLE
    }

    override fun setPlayers(player1: String, player2: String, player1Image: Uri?, player2Image: Uri?) {
        player1_pseudo.text = player1
        player2_pseudo.text = player2
        val imageManager = ImageManager.create(requireActivity().applicationContext)
        imageManager.loadImage(myPhoto, player1Image)
        imageManager.loadImage(opponentPhoto, player2Image)
    }

    override fun onStart() {
        super.onStart()
        presenter.resume()
        myAnalytics.trackScreen("Game")
    }

    override fun showGameStart() {
        hideProgressBar()
        game_layout.visibility = View.VISIBLE
    }

    override fun resetMoves() {
        player2_move.clearAnimation()
        player2_move.visibility = View.INVISIBLE
    }

    override fun setCountdown(value: Int) {
        countdown.text = value.toString()
    }

    override fun showConnectionError() {
        // Leaves the game by popping the back stack, then clears the keep-screen-on flag. The
        // close button, the exit dialog, finishGame and showOpponentLeft all end up here.
        requireFragmentManager().popBackStack()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun clearRound() {
        // Resets the end counter so the next round again needs two animation ends, and clears the
        // animations left on the move buttons.
        animationFinished = false
        rock.clearAnimation()
        paper.clearAnimation()
        scissors.clearAnimation()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun finishGame() {
        // The dialog cannot be dismissed by cancelling and its button does nothing. The screen is
        // popped right after show, without waiting for the tap.
        requireActivity().alert(getString(R.string.user_leave_game)) {
            isCancelable = false
            positiveButton(R.string.close) {

            }
        }.show()
        showConnectionError()
    }

    override fun showOpponentLeft() {
        showConnectionError()
        // Unlike finishGame, this pops the screen first and shows the dialog afterwards.
        requireActivity().alert(getString(R.string.opponent_leave_game)) {
            isCancelable = false
            positiveButton(R.string.close) {

            }
        }.show()
    }

    override fun showTimeUp() {
        countdown.finish()
    }

    /**
     * Restores all three buttons to visible and clickable, and clears leftover animations,
     * reversing setMyMove for a new round.
     */
    override fun showStatus() {
        rock.run {
            visibility = View.VISIBLE
            isClickable = true
        }
        paper.run {
            visibility = View.VISIBLE
            isClickable = true
        }
        scissors.run {
            visibility = View.VISIBLE
            isClickable = true
        }

        rock.clearAnimation()
        paper.clearAnimation()
        scissors.clearAnimation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        // quitGame runs before super.onStop, so the game is quit whenever the fragment stops, not
        // only when the user chooses to exit.
        presenter.quitGame()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.release()
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Always returns true, so the back press is consumed. Only the positive button leaves the
     * game, and the negative one just closes the dialog.
     */
    override fun handleBackPress(): Boolean {
        requireActivity().alert(
                getString(R.string.dialog_exit_game_body),
                getString(R.string.dialog_exit_game_title)
        ) {
            positiveButton(getString(R.string.dialog_exit_game_positive)) {
                showConnectionError()
            }

            negativeButton(getString(R.string.dialog_exit_game_negative)) {

            }
        }.show()
        return true
    }

    override fun launchIntent(intent: Intent) {
        // The request code comes from GamePresenter; the result returns through onActivityResult,
        // which forwards it to the presenter.
        startActivityForResult(intent, GamePresenter.waitingRoomRequestCode)
    }

    private fun hideProgressBar() {
        progressbar.visibility = View.GONE
    }
}
