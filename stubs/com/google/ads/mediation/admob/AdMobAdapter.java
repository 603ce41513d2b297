/* Stand-in for Google Mobile Ads (AdMob), not the real library: the real SDK needs Google Play services and ad servers. */
package com.google.ads.mediation.admob;

/** Only used as the key for network extras. */
public class AdMobAdapter {
}
