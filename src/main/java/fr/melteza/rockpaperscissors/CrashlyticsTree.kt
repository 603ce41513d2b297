/*
 * A Timber tree that passes every priority except verbose and debug into the Crashlytics log, and
 * records any attached throwable as an exception.
 */
package fr.melteza.rockpaperscissors

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (!isLoggable(tag, priority)) {
            return
        }

        with(FirebaseCrashlytics.getInstance()) {
            log(message)

            // Only calls that carry a throwable create a recorded exception; plain messages go
            // only to the log.
            if (t != null) {
                recordException(t)
            }
        }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority != Log.VERBOSE && priority != Log.DEBUG
    }

}
