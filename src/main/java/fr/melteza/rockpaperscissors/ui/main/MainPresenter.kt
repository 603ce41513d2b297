/*
 * Presenter that owns the Google API client on behalf of MainActivity. It connects the client when
 * it is not already connected and disconnects it only when it is connected. It also handles the
 * result of the sign-in activity. Any other request code is ignored here.
 */
package fr.melteza.rockpaperscissors.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.GoogleApiClient
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ui.base.BasePresenter
import fr.melteza.rockpaperscissors.utils.GoogleApiErrorDialogs
import timber.log.Timber

class MainPresenter(
    private val activity: Activity,
    context: Context,
    private val googleApiClient: GoogleApiClient
) : BasePresenter<Any>() {

  fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // After a successful sign-in the client is connected again. Any other result code shows an
    // error dialog that uses the sign-in error string.
    if (requestCode == MainActivity.getSignInRequestCode()) {
      if (resultCode == Activity.RESULT_OK) {
        Timber.d("Trying to connect...")
        googleApiClient.connect()
      } else {
        Timber.d("Can't connect...")
        GoogleApiErrorDialogs.showActivityResultErrorDialog(activity, requestCode, resultCode, R.string
            .signin_other_error)
      }
    }
  }

  fun connectGoogleClient() {
    if (!googleApiClient.isConnected) {
      googleApiClient.connect()
    }
  }

  fun disconnectGoogleClient() {
    if (googleApiClient.isConnected) {
      googleApiClient.disconnect()
    }
  }
}
