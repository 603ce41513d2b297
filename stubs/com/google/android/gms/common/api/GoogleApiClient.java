// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A client for one player (an account name). connect() reports through the registered listeners,
 * posted on the main looper: onConnected once the player is signed in, else onConnectionFailed with
 * a ConnectionResult whose resolution signs the player in.
 */
public final class GoogleApiClient {
    /** The device's player, used unless Builder.setAccountName gives another. */
    public static final String DEFAULT_ACCOUNT_NAME = "player@device";
    /**
     * Sign-in here is only a static set of account names shared by every client in the process,
     * filled by a ConnectionResult resolution. In the library, sign-in state comes from Play
     * services.
     */
    private static final Set<String> SIGNED_IN = new HashSet<>();

    private final String accountName;
    private final Set<ConnectionCallbacks> callbacks = new LinkedHashSet<>();
    private final Set<OnConnectionFailedListener> failedListeners = new LinkedHashSet<>();
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(String accountName) {
        this.accountName = accountName;
    }

    /** Forgets every sign-in (for tests). */
    public static void resetSignIns() {
        SIGNED_IN.clear();
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) {
                return; // disconnect() came first
            }
            connecting = false;
            if (SIGNED_IN.contains(accountName)) {
                connected = true;
                for (ConnectionCallbacks c : new ArrayList<>(callbacks)) {
                    c.onConnected(null);
                }
            } else {
                Intent intent = new Intent("com.google.android.gms.SIGN_IN")
                        .putExtra("accountName", accountName);
                ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        intent, () -> SIGNED_IN.add(accountName));
                for (OnConnectionFailedListener l : new ArrayList<>(failedListeners)) {
                    l.onConnectionFailed(result);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.add(listener);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private String accountName = DEFAULT_ACCOUNT_NAME;

        /**
         * The context is ignored.
         */
        public Builder(Context context) {
        }

        /**
         * Ignores its argument and takes a String, unlike the library, where addApi takes an Api
         * object and adds that API to the connection.
         */
        public Builder addApi(String api) {
            return this;
        }

        /**
         * Ignores the scope and takes a String, unlike the library, where addScope takes a Scope
         * and requests it.
         */
        public Builder addScope(String scope) {
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(accountName);
        }
    }
}
