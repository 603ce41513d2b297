/*
 * Reports whether the active network is connected; with no active network the null-safe chain
 * yields null, which is not true, so the answer is false.
 */
package fr.melteza.rockpaperscissors.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
