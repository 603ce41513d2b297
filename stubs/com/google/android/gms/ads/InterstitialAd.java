/* Stand-in for Google Mobile Ads (AdMob), not the real library: the real SDK needs Google Play services and ad servers. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.ads.mediation.admob.AdMobAdapter;

/** Every load fills at once (reported synchronously); show() uses the ad up and reports it closed. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;
    private ResponseInfo responseInfo;

    public InterstitialAd(Context context) {
    }

    /** Not used by the stand-in. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Null until an ad has loaded. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Does nothing unless loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
