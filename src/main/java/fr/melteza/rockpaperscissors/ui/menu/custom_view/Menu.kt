/*
 * Vertical menu view with three panels: the main menu, a play menu and a play-online menu. Only
 * one panel is meant to be visible at a time. Clicks are forwarded to an optional
 * MenuItemClickListener. A popup offers consent and privacy-policy actions. The menuState field
 * records which panel is visible. handleBackPress steps back one level, and the state is saved and
 * restored across recreation so the same panel reappears.
 */
package fr.melteza.rockpaperscissors.ui.menu.custom_view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import com.ogury.cm.OguryChoiceManager
import com.ogury.cm.OguryConsentListener
import com.ogury.core.OguryError
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ViewIds
import timber.log.Timber

class Menu(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

  /**
   * The three state values order the panels: 3 steps back to 2, which steps back to 1.
   */
  private val mainMenuState = 1
  private val playMenuState = 2
  private val playOnlineMenuState = 3
  private var menuState = mainMenuState
  /**
   * Nullable, so clicks before a listener is set are silently dropped.
   */
  var menuItemClickListener: MenuItemClickListener? = null

  interface MenuItemClickListener {
    fun onPlayClicked()

    fun onAchievementsClicked()

    fun onLeaderboardsClicked()

    fun onShareClicked()

    fun onInvitePlayersClicked()

    fun onInvitationsClicked()

    fun onQuickGameClicked()

    fun onRateClicked()
  }

  init {
    setupListeners()
  }

  private fun setupListeners() {
    orientation = LinearLayout.VERTICAL
    View.inflate(context, R.layout.menu, this)

    clipChildren = false
    clipToPadding = false
    Log.d("MENU", ">>> " + resources.displayMetrics.density)
    AnimationUtils.loadAnimation(context, R.anim.home_right_hand)

    findViewById<Button>(ViewIds.playButton).setOnClickListener { menuItemClickListener?.onPlayClicked() }

    // The popup is built once here and reused on every tap of the more-options button.
    val popupMenu = PopupMenu(context, findViewById<Button>(ViewIds.moreOptionsButton)).apply {
      menuInflater.inflate(R.menu.main, menu)
      setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
          // Returning false for unknown items lets other handlers process them.
          var result = true
          when (item.itemId) {
            R.id.action_consent_manager -> {
              // The cast needs this view to live in an Activity context. Any other context throws
              // ClassCastException at this point.
              OguryChoiceManager.edit(context as Activity, object : OguryConsentListener {
                override fun onComplete(answer: OguryChoiceManager.Answer) {}

                override fun onError(error: OguryError) {}
              })
            }
            R.id.action_privacy_policy -> {
              // Catching here keeps a missing browser from crashing the menu; the exception goes
              // to Timber.e.
              try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/privacy-policy/rockpaperscissors/")))
              } catch (e: Exception) {
                Timber.e(e)
              }
            }
            else -> result = false
          }
          return result
        }
      })
    }

    findViewById<Button>(ViewIds.moreOptionsButton).setOnClickListener { popupMenu.show() }

    findViewById<Button>(ViewIds.playOnlineButton).setOnClickListener { showPlayOnlineMenu() }

    findViewById<ImageButton>(ViewIds.settingsButton).setOnClickListener { menuItemClickListener?.onLeaderboardsClicked() }

    findViewById<ImageButton>(ViewIds.rulesButton).setOnClickListener { menuItemClickListener?.onAchievementsClicked() }

    findViewById<ImageButton>(ViewIds.achievementsButton).setOnClickListener { menuItemClickListener?.onRateClicked() }

    findViewById<ImageButton>(ViewIds.shareButton).setOnClickListener { menuItemClickListener?.onShareClicked() }

    findViewById<Button>(ViewIds.playOfflineButton).setOnClickListener { menuItemClickListener?.onPlayClicked() }

    findViewById<Button>(ViewIds.leaderboardButton).setOnClickListener { menuItemClickListener?.onQuickGameClicked() }

    findViewById<Button>(ViewIds.rateButton).setOnClickListener { menuItemClickListener?.onInvitePlayersClicked() }

    findViewById<Button>(ViewIds.exitButton).setOnClickListener { menuItemClickListener?.onInvitationsClicked() }

    // Both back buttons share the system back logic, so the on-screen and hardware paths step
    // through the same states.
    findViewById<Button>(ViewIds.playMenuBackButton).setOnClickListener { handleBackPress() }

    findViewById<Button>(ViewIds.playOnlineMenuBackButton).setOnClickListener { handleBackPress() }

  }

  /**
   * Only restoration calls this, when the saved state was the play menu.
   */
  private fun showPlayMenu() {
    menuState = playMenuState
    findViewById<LinearLayout>(ViewIds.mainMenu).visibility = View.GONE
    findViewById<LinearLayout>(ViewIds.playMenu).visibility = View.VISIBLE
  }

  private fun showPlayOnlineMenu() {
    menuState = playOnlineMenuState
    findViewById<LinearLayout>(ViewIds.mainMenu).visibility = View.GONE
    findViewById<LinearLayout>(ViewIds.playMenu).visibility = View.GONE
    findViewById<LinearLayout>(ViewIds.playOnlineMenu).visibility = View.VISIBLE
  }

  /**
   * Walks back one panel and reports whether it consumed the press. For example, starting at state
   * 3 (online) the play menu is shown and the state becomes 2. The next press shows the main menu
   * and the state becomes 1. A further press returns false, so the caller applies its own back
   * behaviour.
   */
  fun handleBackPress(): Boolean {
    Log.d("Menu", "onBackPressed : menuState = " + menuState)

    if (menuState == playOnlineMenuState) {
      findViewById<LinearLayout>(ViewIds.playMenu).visibility = View.VISIBLE
      findViewById<LinearLayout>(ViewIds.playOnlineMenu).visibility = View.GONE
      menuState = playMenuState
      return true
    } else if (menuState == playMenuState) {
      findViewById<LinearLayout>(ViewIds.mainMenu).visibility = View.VISIBLE
      findViewById<LinearLayout>(ViewIds.playMenu).visibility = View.GONE
      menuState = mainMenuState
      return true
    }
    return false
  }

  /**
   * A non-Bundle state, such as null, skips the unwrapping step and is passed on to the superclass
   * unchanged. A restored state of 1 needs no change, because the inflated layout's own
   * visibilities stay as they are.
   */
  override fun onRestoreInstanceState(state: Parcelable?) {
    var localState = state
    if (localState is Bundle) {
      menuState = localState.getInt("menuState")
      // The superclass must receive its own saved state rather than the wrapping Bundle.
      localState = localState.getParcelable("superState")
      when (menuState) {
        playMenuState -> showPlayMenu()
        playOnlineMenuState -> showPlayOnlineMenu()
      }
    }
    super.onRestoreInstanceState(localState)
  }

  /**
   * The keys must match the ones read in onRestoreInstanceState. The view's own state is nested
   * under "superState".
   */
  override fun onSaveInstanceState(): Parcelable? {
    return Bundle().apply {
      putParcelable("superState", super.onSaveInstanceState())
      putInt("menuState", menuState)
    }
  }
}
