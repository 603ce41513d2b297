/*
 * Runs the menu's Play Games actions and keeps the chosen one waiting across a sign-in. Each
 * public action checks the shared GoogleApiClient. When connected, it opens the matching Games
 * screen through the view; otherwise it clears all pending flags, marks itself pending and calls
 * connect. onConnected then replays that one action. onConnectionFailed starts a resolution only
 * on the first attempt or while an action waits, and the resolving flag prevents two resolutions
 * at once. Accepted invitations and chosen opponents come back as activity results and open the
 * waiting room.
 */
package fr.melteza.rockpaperscissors.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.games.Games

import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ui.base.BasePresenter
import fr.melteza.rockpaperscissors.ui.main.MainActivity
import fr.melteza.rockpaperscissors.utils.Analytics
import fr.melteza.rockpaperscissors.utils.GoogleApiErrorDialogs
import fr.melteza.rockpaperscissors.utils.NetworkUtils

class MenuPresenter(private val activity: Activity,
                    private val context: Context,
                    private val googleApiClient: GoogleApiClient,
                    private val myAnalytics: Analytics) : BasePresenter<MenuView>(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    //region private members

    private var signInRequested: Boolean = false
    /**
     * True while a resolution is under way; later failures are ignored until onConnected, a failed
     * resolve attempt or resetPendingActions clears it.
     */
    private var resolving: Boolean = false
    /**
     * Lets the very first failure start a resolution even when no action is pending; that first
     * try clears it.
     */
    private var firstAttempt: Boolean = true
    /**
     * At most one of these flags is true at a time, because each action calls resetPendingActions
     * before setting its own.
     */
    private var pendingQuickGame: Boolean = false
    private var pendingInvitePlayer: Boolean = false
    private var pendingInvitations: Boolean = false
    private var pendingLeaderboards: Boolean = false
    private var pendingAchievements: Boolean = false

    private val TAG = "MenuPresenter"

    //endregion

    //region private functions

    private fun resetPendingActions() {
        // Also clears resolving, so a newly chosen action can start its own resolution even if an
        // earlier one never reported back.
        pendingQuickGame = false
        pendingInvitePlayer = false
        pendingInvitations = false
        pendingLeaderboards = false
        pendingAchievements = false
        resolving = false
    }

    //endregion

    //region GoogleApiClient interface

    override fun onConnectionSuspended(i: Int) {
        Log.d(TAG, "onConnectionSuspended(): attempting to connect")
        // Reconnects at once; pending flags stay set, so onConnected still replays the waiting
        // action.
        googleApiClient.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d(TAG, "onConnectionFailed(): attempting to resolve")

        if (resolving) {
            Log.d(TAG, "onConnectionFailed(): already resolving")
            return
        }

        // When nothing is waiting and the first attempt is spent, a failure starts no resolution,
        // so sign-in is not asked for again unprompted.
        if (signInRequested || firstAttempt || pendingQuickGame || pendingInvitations || pendingInvitePlayer || pendingLeaderboards || pendingAchievements) {
            firstAttempt = false
            signInRequested = false
            resolving = true

            if (!GoogleApiErrorDialogs.resolveConnectionFailure(activity,
                            googleApiClient,
                            connectionResult,
                            MainActivity.getSignInRequestCode(),
                            context.getString(R.string.signin_other_error))) {
                // A false result means no resolution is running, so resolving is cleared to let
                // the next failure try again.
                resolving = false
            }
        }
    }

    override fun onConnected(connectionHint: Bundle?) {
        Log.d(TAG, "onConnected(): connected to Google APIs")

        val currentPlayer = Games.Players.getCurrentPlayer(googleApiClient)

        val playerName: String
        if (null == currentPlayer) {
            Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!")
            // The name is only logged, so a missing player gets a placeholder instead of stopping
            // the connection handling.
            playerName = "???"
        } else {
            playerName = currentPlayer.displayName
        }

        Log.d(TAG, "playerName = $playerName")

        resolving = false

        // Resume the action that was waiting for the connection
        if (pendingQuickGame) {
            // Each flag is cleared before its action runs, and being connected now, the action
            // takes its connected branch instead of going pending again. Example: Leaderboards
            // tapped while disconnected sets pendingLeaderboards and calls connect; this chain
            // then clears the flag and the leaderboards screen opens.
            pendingQuickGame = false
            quickGame()
        } else if (pendingInvitations) {
            pendingInvitations = false
            showInvitations()
        } else if (pendingInvitePlayer) {
            pendingInvitePlayer = false
            invitePlayers()
        } else if (pendingLeaderboards) {
            pendingLeaderboards = false
            showLeaderboards()
        } else if (pendingAchievements) {
            pendingAchievements = false
            showAchievements()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult($requestCode, $resultCode)")
        when (requestCode) {
            // An accepted invitation opens the waiting room with the returned extras.
            MainActivity.getInvitationInboxRequestCode() -> {
                // A cancelled inbox returns without opening anything.
                if (resultCode != Activity.RESULT_OK) return
                getView()?.openWaitingRoom(data?.extras)
            }
            MainActivity.getSelectPlayersRequestCode() -> {
                if (resultCode != Activity.RESULT_OK) return
                // Missing extras or null data give 0 for both counts; with null data, extras is
                // null too and the waiting room receives null.
                val minAutoMatchPlayers: Int = data?.getIntExtra("min_automatch_players", 0) ?: 0
                val maxAutoMatchPlayers: Int = data?.getIntExtra("max_automatch_players", 0) ?: 0

                // getExtras gives a copy each time, so the counts go into the one that is handed on.
                val extras = data?.extras
                extras?.putInt("min_automatch_players", minAutoMatchPlayers)
                extras?.putInt("max_automatch_players", maxAutoMatchPlayers)
                Log.d(TAG, "RC_SELECT_PLAYERS : minAutoMatchPlayers = $minAutoMatchPlayers; maxAutoMatchPlayers = $maxAutoMatchPlayers")
                getView()?.openWaitingRoom(extras)
            }
        }
    }

    //endregion

    //region public functions

    fun registerListeners() {
        // The presenter listens on the shared client, so unregisterListeners must run in onDestroy
        // to stop callbacks after the fragment is gone.
        googleApiClient.registerConnectionCallbacks(this)
        googleApiClient.registerConnectionFailedListener(this)
    }

    fun unregisterListeners() {
        googleApiClient.unregisterConnectionCallbacks(this)
        googleApiClient.unregisterConnectionFailedListener(this)
    }

    fun showAchievements() {
        if (googleApiClient.isConnected) {
            myAnalytics.logEvent("Achievements")
            // The result comes back through the fragment's onActivityResult, but the when block
            // here acts on no code but the inbox and select-players codes.
            getView()?.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(googleApiClient), MainActivity.getAchievementsRequestCode())
        } else {
            resetPendingActions()
            pendingAchievements = true
            googleApiClient.connect()
        }
    }

    fun showInvitations() {
        if (googleApiClient.isConnected) {
            myAnalytics.logEvent("Invitations")
            val intent = Games.Invitations.getInvitationInboxIntent(googleApiClient)
            getView()?.startActivityForResult(
                    intent, MainActivity.getInvitationInboxRequestCode())
        } else {
            resetPendingActions()
            pendingInvitations = true
            googleApiClient.connect()
        }
    }

    fun invitePlayers() {
        if (googleApiClient.isConnected) {
            myAnalytics.logEvent("Invite Player")
            // Exactly one opponent, minimum and maximum both 1.
            val intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(googleApiClient, 1, 1)
            getView()?.startActivityForResult(
                    intent, MainActivity.getSelectPlayersRequestCode())
        } else {
            resetPendingActions()
            pendingInvitePlayer = true
            googleApiClient.connect()
        }
    }

    fun showLeaderboards() {
        if (googleApiClient.isConnected) {
            myAnalytics.logEvent("Leaderboards")
            getView()?.startActivityForResult(
                    Games.Leaderboards.getAllLeaderboardsIntent(googleApiClient), MainActivity.getAchievementsRequestCode())
        } else {
            resetPendingActions()
            pendingLeaderboards = true
            googleApiClient.connect()
        }
    }

    fun quickGame() {
        // Checked before the connection state, so with no network no connection is attempted and
        // no action is left pending.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getView()?.showNoConnection()
            return
        }

        if (googleApiClient.isConnected) {
            myAnalytics.logEvent("Quick Game")
            // Called without extras, so the waiting room gets the default null.
            getView()?.openWaitingRoom()
        } else {
            resetPendingActions()
            pendingQuickGame = true
            googleApiClient.connect()
        }
    }

    //endregion
}
