/*
 * Shows the main menu with a banner ad and sends each menu choice either to a local action or to
 * MenuPresenter. The host activity must implement OnMenuItemSelected. It is cast and stored on
 * attach and cleared on detach, and every screen change goes through it as a fragment. The
 * presenter is bound and given its Google API listeners in onCreate and released in reverse in
 * onDestroy. It reaches back through MenuView and gets activity results forwarded from here.
 */
package fr.melteza.rockpaperscissors.menu

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import dagger.android.support.DaggerFragment

import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ads.AdManager
import fr.melteza.rockpaperscissors.game.GameFragment
import fr.melteza.rockpaperscissors.solo.PracticeFragment
import fr.melteza.rockpaperscissors.ui.base.BackPressHandler
import fr.melteza.rockpaperscissors.ui.menu.custom_view.Menu
import fr.melteza.rockpaperscissors.utils.Analytics

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_menu.*

class MenuFragment : DaggerFragment(), MenuView, BackPressHandler {

    //region accessors

    @Inject lateinit var presenter: MenuPresenter
    @Inject lateinit var myAnalytics: Analytics
    // Host callback that shows the next screen; it is null before attach and after detach, so the
    // safe calls that use it do nothing then.
    private var listener: OnMenuItemSelected? = null

    //endregion

    //region construction

    interface OnMenuItemSelected {
        fun onItemSelected(fragment: Fragment)
    }

    companion object {
        fun newInstance() = MenuFragment()
    }

    //endregion

    //region overrides

    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachListener(context)
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Below Marshmallow the listener is attached here; from Marshmallow on, the Context
        // overload attaches it and this branch is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachListener(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding in onCreate rather than with the view keeps the presenter bound and listening
        // across view recreation until onDestroy.
        presenter.attachView(this)
        presenter.registerListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Play, share and rate are handled in this fragment, while the Google games entries go to
        // the presenter, which may have to connect first.
        menu.menuItemClickListener = object : Menu.MenuItemClickListener {

            override fun onPlayClicked() {
                openGameScreen()
            }

            override fun onAchievementsClicked() {
                presenter.showAchievements()
            }

            override fun onLeaderboardsClicked() {
                presenter.showLeaderboards()
            }

            override fun onShareClicked() {
                shareApp()
            }

            override fun onInvitePlayersClicked() {
                presenter.invitePlayers()
            }

            override fun onInvitationsClicked() {
                presenter.showInvitations()
            }

            override fun onQuickGameClicked() {
                presenter.quickGame()
            }

            override fun onRateClicked() {
                rateApp()
            }
        }
        // Each new view gets a fresh ad request, and onDestroyView destroys the ad view before the
        // view hierarchy is torn down.
        adView.loadAd(AdManager.adRequest())
    }

    override fun onDestroyView() {
        adView.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another screen counts again.
        myAnalytics.logEvent("Menu")
    }

    override fun onDestroy() {
        // Reverse of onCreate: the listeners are removed before the view is detached.
        presenter.unregisterListeners()
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    //endregion

    //region MenuView interface members

    override fun showNoConnection() {
        Toast.makeText(requireActivity(), getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of activities started through MenuView.startActivityForResult arrive here, and
        // the presenter picks them out by request code.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun openWaitingRoom(extras: Bundle?) {
        // Extras may be null, as for a quick game, and GameFragment gets them unchanged.
        listener?.onItemSelected(GameFragment.newInstance(extras))
    }

    //endregion

    //region BackPressHandler interface members

    override fun handleBackPress(): Boolean {
        // Whether the press was consumed is decided entirely by the custom menu view.
        return menu.handleBackPress()
    }

    //endregion

    //region private functions

    private fun attachListener(context: Context?) {
        try {
            // Both onAttach paths end here, and a host without the interface gets a
            // ClassCastException whose message names the activity.
            listener = context as OnMenuItemSelected
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnMenuItemSelected")
        }
    }

    private fun rateApp() {
        myAnalytics.logEvent("Rate")
        try {
            // The market scheme targets the store app; if no activity handles it, the same listing
            // opens at its web address instead.
            val uri = Uri.parse("market://details?id=${requireActivity().packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=${requireActivity().packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    private fun openGameScreen() {
        // Play from the menu opens the practice screen and needs no connection.
        listener?.onItemSelected(PracticeFragment.create())
    }

    private fun shareApp() {
        myAnalytics.logEvent("Share")
        // A plain-text send intent with subject and body from resources, started directly without
        // a chooser.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title))
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body))
        intent.type = "text/plain"
        startActivity(intent)
    }

    //endregion
}
