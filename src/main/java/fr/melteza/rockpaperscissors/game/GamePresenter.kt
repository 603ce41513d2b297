/*
 * Runs an online rock-paper-scissors match against one opponent in a Google Play Games real-time
 * room. createRoom builds a room config and either creates or joins a room. The room callbacks
 * record the room id and opponent, and onActivityResult starts the match when the waiting room
 * returns OK. Each round runs a one-second countdown; makeMove sends the local move as one byte,
 * onRealTimeMessageReceived decodes the opponent's, and revealMoves runs once both are known.
 * resolveRound scores a round once both moves are set and ends the match at three points. Shared
 * flags let quit and opponent-left outcomes reach the view after a pause.
 */
package fr.melteza.rockpaperscissors.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.games.Games
import com.google.android.gms.games.GamesActivityResultCodes
import com.google.android.gms.games.GamesStatusCodes
import com.google.android.gms.games.leaderboard.LeaderboardVariant
import com.google.android.gms.games.multiplayer.Invitation
import com.google.android.gms.games.multiplayer.Participant
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage
import com.google.android.gms.games.multiplayer.realtime.Room
import com.google.android.gms.games.multiplayer.realtime.RoomConfig
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener
import fr.melteza.rockpaperscissors.GameConstants
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.achievements.Achievements
import fr.melteza.rockpaperscissors.core.game.Move
import fr.melteza.rockpaperscissors.preferences.Preferences
import fr.melteza.rockpaperscissors.ui.base.BasePresenter
import fr.melteza.rockpaperscissors.utils.Analytics

/**
 * Registers itself as the message, room-status and room-update listener on the room config it
 * builds, so every real-time callback lands on this instance.
 */
class GamePresenter(private val activity: Activity,
                    val context: Context,
                    val googleApiClient: GoogleApiClient,
                    private val preferences: Preferences,
                    private val achievements: Achievements,
                    private val analytics: Analytics) : BasePresenter<GameView>(), OnRealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener  {

    /**
     * Set by quitGame. onLeftRoom consumes it while the screen is active, otherwise resume does,
     * and either one then finishes the game.
     */
    private var mUserQuitting: Boolean = false
    private var mGameStarted: Boolean = false
    private var mGameOver: Boolean = false
    private var mOpponentLeft: Boolean = false
    /**
     * True between resume and pause; outcomes that arrive while it is false wait for resume.
     */
    private var mActive: Boolean = false
    private var mMyScore = 0
    private var mOpponentScore = 0
    /**
     * Seconds left in the current round: reset by startRound, decremented once per second, and
     * forced to 0 when the moves are revealed.
     */
    private var mCountdown = GameConstants.countdownSeconds
    private var mOpponentId: String? = null
    /**
     * Set only by onPeerJoined when exactly one peer is listed; showPlayers reads it, so it must
     * be set before the game begins or access throws.
     */
    private lateinit var mOpponent: Participant
    /**
     * Null means no move yet this round; resolveRound clears both moves after scoring.
     */
    private var mMyMove: Move? = null
    private var mOpponentMove: Move? = null
    /**
     * Once true, the pending countdown runnable stops rescheduling itself.
     */
    private var mRoundResolved: Boolean = false
    /**
     * Set by onRoomCreated or onConnectedToRoom and cleared by leaveRoom and
     * onDisconnectedFromRoom; makeMove refuses to send while it is null.
     */
    private var mRoomId: String? = null
    private var mParticipants: List<Participant> = emptyList()
    private val logTag = "GamePresenter"


    companion object {
        /**
         * onActivityResult treats only results carrying this request code as waiting-room results.
         */
        val waitingRoomRequestCode = 10002
    }


    /**
     * Asks the service to leave and clears mRoomId at once; the outcome arrives later through
     * onLeftRoom. Without a connection only an error is shown and mRoomId is kept.
     */
    private fun leaveRoom() {
        Log.d(logTag, "leaveRoom()")
        if (googleApiClient.isConnected) {
            Log.d(logTag, "isConnect : mRoomId = " + mRoomId)
            mRoomId?.let {
                Games.RealTimeMultiplayer.leave(googleApiClient, this, it)
                mRoomId = null
            }
        } else {
            Log.d(logTag, "is not connected : mvpView == null ? ${mvpView == null}")
            mvpView?.showConnectionError()
        }
    }


    private fun revealMoves() {
        // Marking the round resolved stops the countdown loop in startRound before its next tick.
        mRoundResolved = true
        mCountdown = 0
        mvpView?.showTimeUp()
        mvpView?.showOpponentMove(mOpponentMove!!)
    }


    private fun showPlayers() {
        val you = Games.Players.getCurrentPlayer(googleApiClient)
        mvpView?.setPlayers(you.displayName, mOpponent.displayName,
                you.hiResImageUri, mOpponent.hiResImageUri)
        mvpView?.setMyScore(0)
        mvpView?.setOpponentScore(0)
    }

    private fun showWaitingRoom(room: Room) {
        // The 1 is the minimum number of connected participants before the waiting room lets the
        // game start.
        val i = Games.RealTimeMultiplayer.getWaitingRoomIntent(googleApiClient, room, 1)
        mvpView?.launchIntent(i)
    }

    private fun beginGame() {
        showPlayers()
        mvpView?.showGameStart()
        startRound()
    }


    /**
     * Resets round state and view, then starts a self-rescheduling one-second tick. If the
     * countdown were 3, ticks at 1 s, 2 s and 3 s would bring it to 0 and the loop would end; it
     * also ends as soon as the round is resolved.
     */
    private fun startRound() {
        mRoundResolved = false
        mCountdown = GameConstants.countdownSeconds

        mvpView?.clearRound()

        mvpView?.resetMoves()

        mvpView?.showChoices()

        mvpView?.setCountdown(mCountdown)
        mvpView?.showStatus()

        // A Handler built without arguments uses the calling thread's looper, so each tick runs on
        // that thread.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (!mRoundResolved) {
                    if (mCountdown > 0) {
                        tickCountdown()
                        handler.postDelayed(this, 1000)
                    }
                }
            }
        }, 1000)
    }

    /**
     * Reads the player's all-time public score and submits it plus one, so the leaderboard counts
     * online wins; with no prior score the first submission is 1.
     */
    private fun submitLeaderboardScore() {
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                googleApiClient, context.getString(R.string.leaderboard),
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback {
                    Games.Leaderboards.submitScore(
                        googleApiClient,
                        context.getString(R.string.leaderboard),
                        (it.score?.rawScore ?: 0L) + 1
                    )
                }
    }

    /**
     * Every room callback funnels here, giving notifyOpponentLeft a chance to fire and refreshing
     * the cached participant list whenever a room is passed.
     */
    private fun updateRoom(room: Room?) {
        Log.d(logTag, "updateRoom()")
        Log.d(logTag, "mRoomId = " + mRoomId)
        Log.d(logTag, "mOpponentLeft = " + mOpponentLeft)
        notifyOpponentLeft()

        if (room != null) {
            mParticipants = room.participants
        }
    }


    /**
     * Never goes below zero. On reaching zero with no move chosen, a random move goes through
     * makeMove, which still applies its own guards.
     */
    private fun tickCountdown() {
        if (mCountdown > 0) {
            --mCountdown
        }
        mvpView?.setCountdown(mCountdown)

        if (mCountdown <= 0) {
            mvpView?.showTimeUp()
            if (null == mMyMove) {
                makeMove(Move.randomMove())
            }
        }
    }


    fun resolveRound() {
        if (mMyMove == null || mOpponentMove == null) {
            return
        }

        Log.d(logTag, "mMyMove = " + mMyMove)
        Log.d(logTag, "mOpponentMove = " + mOpponentMove)

        val winner = mMyMove!!.compareWith(mOpponentMove!!)
        if (winner == Move.playerWinCode()) {
            mvpView?.setMyScore(++mMyScore)
        } else if (winner == Move.botWinCode()) {
            mvpView?.setOpponentScore(++mOpponentScore)
        }

        // Clearing both moves lets makeMove and the message handler accept the next round's moves.
        mMyMove = null
        mOpponentMove = null

        if (mMyScore == 3) {
            analytics.logEvent("online_win")
            analytics.logEvent("online_match")
            submitLeaderboardScore()
            preferences.incrementVictoryCount()
            preferences.incrementMaxConsecutiveVictory()
            preferences.incrementGameCount()
            achievements.unlockWinAchievements()
            // mGameOver is set straight away, before the delayed screen appears, so
            // notifyOpponentLeft stays silent from this point.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    mvpView?.showWin()
                }
            }, 2000)
            mGameOver = true
        } else if (mOpponentScore == 3) {
            analytics.logEvent("online_loose")
            analytics.logEvent("online_match")
            // A loss resets the consecutive-victory streak that a win increments.
            preferences.resetMaxConsecutiveVictory()
            preferences.incrementGameCount()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    mvpView?.showLoss()
                }
            }, 2000)
            mGameOver = true
        } else {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    startRound()
                }
            }, 2000)
        }

    }


    /**
     * Only waiting-room results are handled: OK starts the match, left-room or cancel leaves the
     * room, and any other result code is ignored.
     */
    fun onActivityResult(reqCode :Int, resCode : Int, data : Intent?) {
        if (reqCode == waitingRoomRequestCode) {
            if (resCode == Activity.RESULT_OK) {
                Log.d(logTag, "Starting game (waiting room returned OK).")
                mGameStarted = true
                beginGame()
            } else {
                if (resCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    leaveRoom()
                } else if (resCode == Activity.RESULT_CANCELED) {
                    leaveRoom()
                }
            }
        }
    }

    /**
     * Chooses one of three modes from the bundle. An invitee list creates a room that invites them
     * and adds auto-match criteria only when min_automatch_players is above 0. An invitation joins
     * that room. With neither, including a null bundle, a room is created that auto-matches
     * exactly one opponent.
     */
    fun createRoom(data : Bundle?) {
        val invitees : ArrayList<String>? = data?.getStringArrayList("players")
        val invitation : Invitation? = data?.getParcelable("invitation")

        // prepare room config
        val rtmConfigBuilder = RoomConfig.builder(this)
        rtmConfigBuilder.setMessageReceivedListener(this)
        rtmConfigBuilder.setRoomStatusUpdateListener(this)
        var creatingRoom = false
        if (invitees != null) {
            Log.d(logTag, "INVITEE - " + invitees)
            val minAutoMatchPlayers = data.getInt("min_automatch_players", 0)
            val maxAutoMatchPlayers = data.getInt("max_automatch_players", 0)
            val bundle : Bundle = RoomConfig.createAutoMatchCriteria(
                minAutoMatchPlayers, maxAutoMatchPlayers, 0)
            rtmConfigBuilder.addPlayersToInvite(invitees)
            if (minAutoMatchPlayers > 0) {
                rtmConfigBuilder.setAutoMatchCriteria(bundle)
            }
            creatingRoom = true
        } else if (invitation != null) {
            Log.d(logTag, "INVITATION " + invitation.invitationId)
            rtmConfigBuilder.setInvitationIdToAccept(invitation.invitationId)
        } else {
            Log.d(logTag, "AUTO-MATCH")
            rtmConfigBuilder.setAutoMatchCriteria(
                                RoomConfig.createAutoMatchCriteria(1, 1, 0))
            creatingRoom = true
        }

        if (creatingRoom) {
            Games.RealTimeMultiplayer.create(googleApiClient, rtmConfigBuilder.build())
        } else {
            Games.RealTimeMultiplayer.join(googleApiClient, rtmConfigBuilder.build())
        }

        // Keeps the screen on for the rest of the match, since the countdown runs without user
        // input.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun pause() {
        mActive = false
    }

    /**
     * Accepts one move per round, and only inside a room. The move is shown locally and sent
     * reliably to the opponent as its one-byte code; if the opponent's move has already arrived,
     * both are revealed now.
     */
    fun makeMove(newMove: Move) {
        if (mMyMove != null || mRoomId == null) {
            Log.d(logTag, "Cannot send action")
            return
        }

        mMyMove = newMove
        val data = byteArrayOf(newMove.code)
        mvpView?.showMyMove(newMove)
        mvpView?.setMyMove(newMove)

        Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient, null, data, mRoomId, mOpponentId)

        if (mOpponentMove != null) {
            revealMoves()
        }

    }

    /**
     * This does nothing when not in a room. mUserQuitting makes the left-room callback finish the
     * game, or the next resume when the screen is paused then.
     */
    fun quitGame() {
        Log.d(logTag, "userQuitGame : mRoomId = " + mRoomId)
        mRoomId?.let {
            mUserQuitting = true
            leaveRoom()
        }
    }

    override fun onRealTimeMessageReceived(rtm: RealTimeMessage) {
        Log.d(logTag, "onRealTimeMessageReceived")
        // Only the first byte is read, because makeMove sends a single move code.
        val buf = rtm.messageData
        Log.d(logTag, "Message received: " + buf[0].toInt())
        // A byte that matches none of the three moves is ignored.
        when {
            buf[0] == Move.ROCK.code -> mOpponentMove = Move.ROCK
            buf[0] == Move.PAPER.code -> mOpponentMove = Move.PAPER
            buf[0] == Move.SCISSORS.code -> mOpponentMove = Move.SCISSORS
            else -> return
        }

        // Whichever move arrives second triggers the reveal.
        if (mMyMove != null) {
            revealMoves()
        }
    }

    /**
     * Once the game has started, an opponent who left takes priority, and a user quit finishes the
     * game only while the screen is active. Leaving before the game started shows a connection
     * error instead.
     */
    override fun onLeftRoom(code: Int, roomId: String) {
        Log.d(logTag, "onLeftRoom, code " + code)

        Log.d(logTag, "mGameStarted = " + mGameStarted)
        Log.d(logTag, "mOpponentLeft = " + mOpponentLeft)
        Log.d(logTag, "mUserQuitting = " + mUserQuitting)
        // While paused, the quit flag is kept so that resume finishes the game.
        val shouldCancelGame = mUserQuitting && mActive

        if (mActive) {
            mUserQuitting = false
        }

        if (mGameStarted) {
            if (mOpponentLeft) {
                mvpView?.showOpponentLeft()
            } else if (shouldCancelGame) {
                mvpView?.finishGame()
            }
        } else {
            mvpView?.showConnectionError()
        }
    }

    override fun onRoomConnected(code: Int, room: Room) {
        Log.d(logTag, "onRoomConnected, code " + code)
        updateRoom(room)
    }

    /**
     * A player who joins a room that the opponent is already in gets no onPeerJoined for them, so
     * the opponent is taken from the connected peers.
     */
    override fun onPeersConnected(room: Room, peers: MutableList<String>) {
        if (mOpponentId == null) onPeerJoined(room, peers) else updateRoom(room)
    }

    /**
     * Only the creator records mRoomId here; a joiner gets it in onConnectedToRoom.
     */
    override fun onRoomCreated(code: Int, room: Room?) {
        Log.d(logTag, "onRoomCreated, code " + code)
        if (code == GamesStatusCodes.STATUS_OK && room != null) {
            mRoomId = room.roomId
            showWaitingRoom(room)
        } else {
            Log.e(logTag, "*** Error: onRoomCreated, status " + code)
            mvpView?.showConnectionError()
        }
    }

    override fun onP2PConnected(participant: String) {
    }

    override fun onJoinedRoom(code: Int, room: Room?) {
        Log.d(logTag, "onJoinedRoom, code " + code)
        if (code == GamesStatusCodes.STATUS_OK && room != null) {
            showWaitingRoom(room)
        } else {
            Log.e(logTag, "*** Error: onRoomConnected, status " + code)
            mvpView?.showConnectionError()
        }
    }

    /**
     * With mRoomId null, makeMove stops sending and notifyOpponentLeft may fire.
     */
    override fun onDisconnectedFromRoom(room: Room) {
        Log.d(logTag, "onDisconnectedFromRoom")
        mRoomId = null
    }

    /**
     * The opponent is recorded only when exactly one peer is listed, which matches a match with a
     * single opponent.
     */
    override fun onPeerJoined(room: Room, peers: MutableList<String>) {
        if (peers.size == 1) {
            mOpponentId = peers[0]
            mOpponent = room.getParticipant(mOpponentId)
        }
        updateRoom(room)
    }

    /**
     * Keeps any id already set by onRoomCreated.
     */
    override fun onConnectedToRoom(room: Room) {
        Log.d(logTag, "onConnectedToRoom")

        // get room ID:
        if (mRoomId == null) {
            mRoomId = room.roomId
        }

        updateRoom(room)
    }

    /**
     * The flag is later reported by notifyOpponentLeft once the room is gone, by onLeftRoom, or by
     * resume.
     */
    override fun onPeersDisconnected(room: Room, peers: MutableList<String>?) {
        Log.d(logTag, "onPeersDisconnected")
        mOpponentLeft = true
        updateRoom(room)
    }

    override fun onRoomConnecting(room: Room) {
        updateRoom(room)
    }

    override fun onPeerDeclined(room: Room, peers: MutableList<String>) {
        Log.d(logTag, "onPeerDeclined")
        updateRoom(room)
    }

    override fun onRoomAutoMatching(room: Room) {
        updateRoom(room)
    }

    override fun onPeerLeft(room: Room, peersWhoLeft: MutableList<String>) {
        Log.d(logTag, "onPeerLeft")
        updateRoom(room)
    }

    override fun onPeerInvitedToRoom(room: Room, peers: MutableList<String>) {
        updateRoom(room)
    }

    override fun onP2PDisconnected(participant: String) {
        Log.d(logTag, "onP2PDisconnected")
    }


    /**
     * All four conditions must hold: the screen is active, the room is gone, the opponent left and
     * the match is not yet decided. The flag is cleared so the message shows only once.
     */
    fun notifyOpponentLeft() {
        if (mActive && mRoomId == null && mOpponentLeft && !mGameOver) {
            mOpponentLeft = false
            mvpView?.showOpponentLeft()
        }
    }

    /**
     * Handles deferred outcomes in priority order: a pending quit first, then an opponent who
     * left, then a connection error if the client is disconnected and the game never started.
     */
    fun resume() {
        mActive = true

        if (mUserQuitting) {
            mUserQuitting = false
            mvpView?.finishGame()
        }
        else if (mOpponentLeft) {
            mOpponentLeft = false
            mvpView?.showOpponentLeft()
        }
        else if (!googleApiClient.isConnected && !mGameStarted) {
            mvpView?.showConnectionError()
        }
    }

    fun release() {
    }

}
