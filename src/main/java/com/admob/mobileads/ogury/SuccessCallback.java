/*
 * Called by OguryInitializer on the main thread after Ogury.start returns.
 */
package com.admob.mobileads.ogury;

public interface SuccessCallback {
    void onSuccess();
}
