/*
 * Single activity that hosts every screen in one fragment container and forwards Google sign-in
 * and client lifecycle work to MainPresenter. The menu fragment is added first. Each item chosen
 * from it replaces the container's content and goes onto the back stack. The activity connects the
 * presenter's Google client in onStart, disconnects it in onStop, and passes activity results on
 * to it. Ads are loaded only once the consent prompt has finished, whichever way it ends.
 */
package fr.melteza.rockpaperscissors.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ogury.cm.OguryChoiceManager
import com.ogury.cm.OguryConsentListener
import com.ogury.core.OguryError
import dagger.android.support.DaggerAppCompatActivity
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ads.AdManager
import fr.melteza.rockpaperscissors.menu.MenuFragment
import fr.melteza.rockpaperscissors.menu.MenuFragment.OnMenuItemSelected
import fr.melteza.rockpaperscissors.ui.base.BackPressHandler
import fr.melteza.rockpaperscissors.ui.base.FragmentHost
import javax.inject.Inject

class MainActivity : DaggerAppCompatActivity(), FragmentHost, OnMenuItemSelected {

  @Inject lateinit var presenter: MainPresenter

  @Inject lateinit var adManager: AdManager

  /**
   * Request codes are read through the getters below, so the presenter can match incoming results
   * against the same values.
   */
  companion object {
    private var REQUEST_ACHIEVEMENTS = 5001
    private var REQUEST_SIGN_IN = 9001
    private var REQUEST_SELECT_PLAYERS = 9002
    private var REQUEST_INVITATION_INBOX = 9003
    private var REQUEST_PURCHASE = 10002

    fun getInvitationInboxRequestCode() = REQUEST_INVITATION_INBOX

    fun getSelectPlayersRequestCode() = REQUEST_SELECT_PLAYERS

    fun getSignInRequestCode() = REQUEST_SIGN_IN

    fun getAchievementsRequestCode() = REQUEST_ACHIEVEMENTS

    fun getPurchaseRequestCode() = REQUEST_PURCHASE
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    presenter.attachView(this)
    // On recreation the fragment manager restores the existing fragment, so adding the menu again
    // would stack a second copy.
    if (savedInstanceState == null) showHomeFragment()

    // Ads load on both success and error, so a failed consent prompt never leaves the app without
    // ads.
    OguryChoiceManager.ask(this, object : OguryConsentListener {
      override fun onComplete(answer: OguryChoiceManager.Answer) {
        adManager.load()
      }

      override fun onError(error: OguryError) {
        adManager.load()
      }
    })
  }

  override fun onDestroy() {
    presenter.detachView()
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    presenter.connectGoogleClient()
  }

  override fun onStop() {
    super.onStop()
    presenter.disconnectGoogleClient()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)
    presenter.handleActivityResult(requestCode, resultCode, intent)
  }

  private fun showHomeFragment() {
    supportFragmentManager
        .beginTransaction()
        .add(R.id.fragment_container, MenuFragment.newInstance())
        .commit()
  }

  override fun onBackPressed() {
    // The visible fragment gets the first chance to consume the press. For example, a menu showing
    // a submenu returns true and nothing else happens.
    val backPressConsumed = when (val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)) {
      is BackPressHandler -> fragment.handleBackPress()
      else -> false
    }
    if (!backPressConsumed) {
      // Unconsumed presses pop one replaced screen. Only with an empty back stack does the default
      // behaviour run, which finishes the activity.
      if (supportFragmentManager.backStackEntryCount != 0) {
        supportFragmentManager.popBackStack()
      } else {
        super.onBackPressed()
      }
    }
  }

  /**
   * Tagging the entry with the fragment's class name lets back presses return to the previous
   * screen in order.
   */
  override fun onItemSelected(fragment: Fragment) {
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, fragment)
        .addToBackStack(fragment::class.java.name)
        .commit()
  }
}
