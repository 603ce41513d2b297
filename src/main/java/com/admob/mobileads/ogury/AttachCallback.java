/*
 * Notified by AttachAwareView each time its view attaches to a window.
 */
package com.admob.mobileads.ogury;

public interface AttachCallback {
    void onViewAttached();
}
