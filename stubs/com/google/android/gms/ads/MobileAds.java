/* Stand-in for Google Mobile Ads (AdMob), not the real library: the real SDK needs Google Play services and ad servers. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to set up in the stand-in. */
    public static void initialize(Context context) {
    }
}
