/* Stand-in for Google Mobile Ads (AdMob), not the real library: the real SDK needs Google Play services and ad servers. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
