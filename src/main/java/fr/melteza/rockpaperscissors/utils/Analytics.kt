/*
 * Wraps FirebaseAnalytics for the activity, logging plain events and screen views.
 */
package fr.melteza.rockpaperscissors.utils

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's screens and events to Firebase Analytics.
 */
class Analytics(activity: Activity) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)

    fun logEvent(name: String) {
        firebaseAnalytics.logEvent(name, null)
    }

    fun trackScreen(screenName: String) {
        // Screens go out as a "screen_view" event whose "screen_name" parameter carries the name;
        // plain events carry no parameters.
        firebaseAnalytics.logEvent("screen_view", Bundle().apply { putString("screen_name", screenName) })
    }
}
