/*
 * Calls MenuPresenter makes on its screen: no-connection notice, waiting room, result-returning
 * activity launches.
 */
package fr.melteza.rockpaperscissors.menu

import android.content.Intent
import android.os.Bundle

import fr.melteza.rockpaperscissors.ui.base.FragmentHost

interface MenuView : FragmentHost {

    fun showNoConnection()
    fun openWaitingRoom(extras: Bundle? = null)
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
