// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** Why a connect() failed; a signed-out player's result can be resolved by signing in. */
public final class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Intent signInIntent;
    private final Runnable signIn;

    /** Made by GoogleApiClient; signIn is run by the resolution, or null when there is none. */
    public ConnectionResult(int errorCode, Intent signInIntent, Runnable signIn) {
        this.errorCode = errorCode;
        this.signInIntent = signInIntent;
        this.signIn = signIn;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return signIn != null;
    }

    /** Signs the player in and starts the sign-in screen; the app then calls connect() again. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (signIn == null) {
            return;
        }
        signIn.run();
        activity.startActivityForResult(signInIntent, requestCode);
    }
}
