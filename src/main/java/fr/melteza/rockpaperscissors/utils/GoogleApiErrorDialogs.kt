package fr.melteza.rockpaperscissors.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.IntentSender
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

/**
 * Resolves Play Games connection failures and reports the ones that can't be resolved.
 */
object GoogleApiErrorDialogs {

    /**
     * Starts the failure's resolution for [requestCode] and returns true. Without a resolution it
     * shows [errorMessage] and returns false; if the resolution can't start it connects again.
     */
    @JvmStatic
    fun resolveConnectionFailure(activity: Activity, client: GoogleApiClient, result: ConnectionResult,
                                 requestCode: Int, errorMessage: String): Boolean {
        if (result.hasResolution()) {
            return try {
                result.startResolutionForResult(activity, requestCode)
                true
            } catch (e: IntentSender.SendIntentException) {
                client.connect()
                false
            }
        }
        showErrorDialog(activity, errorMessage)
        return false
    }

    /**
     * Shows [errorResId] for an activity result that was not RESULT_OK.
     */
    @JvmStatic
    fun showActivityResultErrorDialog(activity: Activity, requestCode: Int, resultCode: Int, errorResId: Int) {
        showErrorDialog(activity, activity.getString(errorResId))
    }

    private fun showErrorDialog(activity: Activity, message: String) {
        AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show()
    }
}
