/*
 * Runs the solo practice screen: the three move buttons send the player's choice to
 * PracticePresenter, which calls back through PracticeView to lock the buttons, animate both moves
 * and update the scores. The player's zoom animation and the bot's fade-zoom animation share the
 * animationDone flag, so resolveRound is called only once, after both have ended. The presenter is
 * attached in onCreate, before onViewCreated calls resetGame, and detached in onDestroy. Every
 * callback reads the view with view!!, so the presenter must call them only while the fragment's
 * view exists.
 */
package fr.melteza.rockpaperscissors.solo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import dagger.android.support.DaggerFragment
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ViewIds
import fr.melteza.rockpaperscissors.ads.AdManager
import fr.melteza.rockpaperscissors.core.game.Move
import fr.melteza.rockpaperscissors.screen.animation.FadeZoomAnimationSet
import fr.melteza.rockpaperscissors.screen.animation.ZoomAnimationSet
import fr.melteza.rockpaperscissors.ui.base.BackPressHandler
import fr.melteza.rockpaperscissors.utils.Analytics
import javax.inject.Inject
import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource

class PracticeFragment : DaggerFragment(), PracticeView, BackPressHandler {

    @Inject
    internal lateinit var presenter: PracticePresenter
    @Inject
    internal lateinit var myAnalytics: Analytics
    @Inject
    internal lateinit var adManager: AdManager


    /**
     * Loaded once in onCreate and shared by both score counters; each score setter clears and
     * restarts it.
     */
    private lateinit var mScoreAnimation: Animation

    /**
     * Set to false when a round's animations begin. The first animation to end finds it false and
     * only sets it; the second finds it true and resolves the round.
     */
    private var animationDone = false

    companion object Factory {
        fun create(): PracticeFragment {
            return PracticeFragment()
        }
    }

    private fun showAd() {
        adManager.showInterstitial()
    }

    /**
     * Called only by showWin and showLoss: hides the move buttons' layout and the bot's move, then
     * shows the result text and the close button.
     */
    private fun showResult(result: String) {
        view!!.find<LinearLayout>(ViewIds.action_layout).visibility = View.GONE

        hideBotMove()

        view!!.find<TextView>(ViewIds.match_result).apply {
            text = result
            visibility = View.VISIBLE
        }

        view!!.find<Button>(ViewIds.close_game).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Undoes highlightMove by making all three buttons visible and clickable again.
     */
    override fun resetMoveButtons() {
        view!!.find<ImageButton>(ViewIds.rock).apply {
            visibility = View.VISIBLE
            isClickable = true
        }
        view!!.find<ImageButton>(ViewIds.paper).apply {
            visibility = View.VISIBLE
            isClickable = true
        }
        view!!.find<ImageButton>(ViewIds.scissors).apply {
            visibility = View.VISIBLE
            isClickable = true
        }

        // Clear potential remaining animations
        view!!.find<ImageButton>(ViewIds.rock).clearAnimation()
        view!!.find<ImageButton>(ViewIds.paper).clearAnimation()
        view!!.find<ImageButton>(ViewIds.scissors).clearAnimation()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attached here, before onViewCreated runs, so the resetGame call there already reaches
        // this view.
        presenter.attachView(this)

        mScoreAnimation = AnimationUtils.loadAnimation(context, R.anim.score)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_practice, container, false)
    }

    /**
     * Shared by the close button and the exit dialog; it pops the parent fragment manager's back
     * stack.
     */
    fun leaveGame() {
        parentFragmentManager.popBackStack()
    }

    override fun onDestroy() {
        presenter.detachView()

        super.onDestroy()
    }


    /**
     * Always returns true, so the back press is consumed here. Only the dialog's positive button
     * leaves the game; the negative button just closes the dialog.
     */
    override fun handleBackPress(): Boolean {
        requireActivity().alert(getString(R.string.dialog_exit_game_body), getString(R.string.dialog_exit_game_title)) {
            positiveButton(getString(R.string.dialog_exit_game_positive)) {
                leaveGame()
            }

            negativeButton(getString(R.string.dialog_exit_game_negative)) {}
        }.show()

        return true
    }

    /**
     * The interstitial ad is shown after the result; showWin does the same.
     */
    override fun showLoss() {
        showResult(getString(R.string.match_loose))

        showAd()

    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, not only on first display.
        myAnalytics.trackScreen("Solo")
    }

    override fun showWin() {
        showResult(getString(R.string.match_win))

        showAd()

    }

    /**
     * The played button stays visible but stops taking clicks, and the other two become INVISIBLE,
     * which keeps their layout space. For example, PAPER hides rock and scissors and leaves paper
     * shown but not clickable.
     */
    override fun highlightMove(move: Move) {
        /* Hide move not played */
        when (move) {
            Move.ROCK -> view!!.find<ImageButton>(ViewIds.rock).apply {
                isClickable = false
            }

            else -> view!!.find<ImageButton>(ViewIds.rock).apply {
                visibility = View.INVISIBLE
            }
        }

        when (move) {
            Move.PAPER -> view!!.find<ImageButton>(ViewIds.paper).apply {
                isClickable = false
            }

            else -> view!!.find<ImageButton>(ViewIds.paper).apply {
                visibility = View.INVISIBLE
            }
        }

        when (move) {
            Move.SCISSORS -> view!!.find<ImageButton>(ViewIds.scissors).apply {
                isClickable = false
            }

            else -> view!!.find<ImageButton>(ViewIds.scissors).apply {
                visibility = View.INVISIBLE
            }
        }


    }

    /**
     * Stops the bot move's fade-zoom animation, then hides the image until the next animateMoves
     * shows it again.
     */
    override fun hideBotMove() {
        view!!.find<ImageView>(ViewIds.player2_move).apply {
            clearAnimation()
            visibility = View.INVISIBLE
        }
    }


    /**
     * Each button sends its own move to the presenter. resetGame runs each time the view is
     * created, so scores start at zero and all buttons are available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.find<ImageButton>(ViewIds.rock).setOnClickListener {
            presenter.onPlayerMove(Move.ROCK)
        }
        view.find<ImageButton>(ViewIds.paper).setOnClickListener {
            presenter.onPlayerMove(Move.PAPER)
        }
        view.find<ImageButton>(ViewIds.scissors).setOnClickListener {
            presenter.onPlayerMove(Move.SCISSORS)
        }

        view.find<Button>(ViewIds.close_game).setOnClickListener {
            leaveGame()
        }

        presenter.resetGame()

    }


    /**
     * Clearing first means the shared score animation restarts even if it is still running from
     * the last point.
     */
    override fun setPlayer2Score(score: Int) {
        view!!.find<TextView>(ViewIds.player2_score).apply {
            // some counter animations
            clearAnimation()

            text = score.toString()

            startAnimation(mScoreAnimation)
        }
    }


    override fun animateMoves(playerMove: Move, botMove: Move) {

        // Reset first, so a round's result depends only on this round's two animation ends.
        animationDone = false

        val moveContainer = view!!.find<RelativeLayout>(ViewIds.move_container)

        val rock = view!!.find<ImageButton>(ViewIds.rock)
        val paper = view!!.find<ImageButton>(ViewIds.paper)
        val scissors = view!!.find<ImageButton>(ViewIds.scissors)

        // Play move of the player
        val set: Animation = when (playerMove) {
            Move.ROCK -> {
                ZoomAnimationSet(activity, moveContainer, rock)
            }
            Move.PAPER -> {
                ZoomAnimationSet(activity, moveContainer, paper)
            }
            Move.SCISSORS -> {
                ZoomAnimationSet(activity, moveContainer, scissors)
            }
        }

        // Animate move of the bot
        val player2Move = view!!.find<ImageView>(ViewIds.player2_move)

        // The bot's image comes from botMove.imageRes. It is made visible here because hideBotMove
        // left it INVISIBLE.
        player2Move.imageResource = botMove.imageRes
        player2Move.visibility = View.VISIBLE

        // The bot uses a fade-zoom set, while the player's button uses a plain zoom set built for
        // the same button the switch below starts.
        val set2 = FadeZoomAnimationSet(activity, moveContainer, player2Move)

        // When both animations are done notify the presenter. Notify presenter will "resolve" the round
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                // do nothing

            }

            // Trace: the bot animation ends first, finds animationDone false and sets it true; the
            // player animation ends next, finds true and calls resolveRound. The order of the two
            // does not matter.
            override fun onAnimationEnd(animation: Animation) {
                if (animationDone) {
                    presenter.resolveRound()
                }

                animationDone = true
            }

            override fun onAnimationStart(animation: Animation) {
                // do nothing
            }
        })

        set2.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                // do nothing

            }

            // Same rule as the player's listener, so whichever set ends last triggers
            // resolveRound.
            override fun onAnimationEnd(animation: Animation) {
                if (animationDone) {
                    presenter.resolveRound()
                }

                animationDone = true
            }

            override fun onAnimationStart(animation: Animation) {
                // do nothing
            }
        })

        // Start animation
        when (playerMove) {
            // Started on the same button that was passed to ZoomAnimationSet above.
            Move.ROCK -> {
                rock.startAnimation(set)
            }
            Move.PAPER -> {
                paper.startAnimation(set)
            }
            Move.SCISSORS -> {
                scissors.startAnimation(set)
            }
        }

        player2Move.startAnimation(set2)


    }

    /**
     * Works the same way as setPlayer2Score, on the player's counter.
     */
    override fun setPlayer1Score(score: Int) {
        view!!.find<TextView>(ViewIds.player1_score).apply {
            // some counter animations
            clearAnimation()

            text = score.toString()

            startAnimation(mScoreAnimation)
        }
    }
}
