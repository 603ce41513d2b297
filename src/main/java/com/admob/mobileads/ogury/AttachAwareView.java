/*
 * A plain View that calls an optional AttachCallback each time it is attached to a window, after
 * the superclass has handled the attachment.
 */
package com.admob.mobileads.ogury;

import android.content.Context;
import android.view.View;

public class AttachAwareView extends View {

    private AttachCallback attachedCallback;

    public AttachAwareView(final Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachedCallback != null) {
            attachedCallback.onViewAttached();
        }
    }

    /**
     * Replaces any earlier callback; null disables it.
     */
    public void setViewAttachedCustomCallback(final AttachCallback attachedCallback) {
        this.attachedCallback = attachedCallback;
    }
}
