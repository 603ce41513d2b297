// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Its result reaches the callback on the main looper, unless the client is disconnected then. */
public final class PendingResult<R> {
    private final GoogleApiClient client;
    private final R result;

    public PendingResult(GoogleApiClient client, R result) {
        this.client = client;
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (client.isConnected()) {
                callback.onResult(result);
            }
        });
    }
}
