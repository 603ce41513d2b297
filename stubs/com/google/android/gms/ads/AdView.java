/* Stand-in for Google Mobile Ads (AdMob), not the real library: the real SDK needs Google Play services and ad servers. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view; it only remembers the last request it was given. */
public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** The request given to the last loadAd, or null (also after destroy). */
    public AdRequest getLoadedRequest() {
        return request;
    }

    public void destroy() {
        request = null;
    }
}
