/*
 * Shows an interstitial ad from one of two networks, preferring Ogury and falling back to AdMob.
 * Both ads are created with the activity and configured in init, then loaded by load(). Each
 * listener reloads its ad when it is closed, so one is ready for the next showInterstitial() call.
 * Whether to show at all depends on the game count in Preferences.
 */
package fr.melteza.rockpaperscissors.ads

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.ogury.cm.OguryChoiceManager
import com.ogury.core.OguryError
import com.ogury.ed.OguryInterstitialAd
import com.ogury.ed.OguryInterstitialAdListener
import fr.melteza.rockpaperscissors.preferences.Preferences
import timber.log.Timber

class AdManager constructor(private val activity: Activity, private val prefs: Preferences) {

    companion object {

        /**
         * Builds the request used for every AdMob load, including reloads. The consent check runs
         * again on each call, so a change made in the consent manager applies to the next load.
         */
        fun adRequest(): AdRequest {
            val consentStatus =
                OguryChoiceManager.TcfV2.isAccepted(3)
            val extras = Bundle()
            // "npa" = "1" asks AdMob for non-personalized ads
            extras.putString("npa", if (consentStatus) "0" else "1")
            val adRequestBuilder = AdRequest.Builder()
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            return adRequestBuilder.build()
        }

    }

    private val admobInterstitial = InterstitialAd(activity)
    private val oguryInterstitial =
        OguryInterstitialAd(activity, "00000000-0000-0000-0000-000000000000")
    private val showInterval = 1

    init {
        admobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
        admobInterstitial.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                admobInterstitial.loadAd(adRequest())
            }

            override fun onAdLoaded() {
                Timber.d("Interstitial adapter class name: " + admobInterstitial.responseInfo?.mediationAdapterClassName)
            }
        })

        oguryInterstitial.setListener(object : OguryInterstitialAdListener {
            override fun onAdLoaded() {
                Timber.d("OguryInterstitial - onAdLoaded (" + oguryInterstitial + ")")
            }

            override fun onAdDisplayed() {
            }

            override fun onAdError(adError: OguryError) {
                Timber.d("OguryInterstitial - onAdError - " + adError.localizedMessage)
            }

            override fun onAdClosed() {
                oguryInterstitial.load()
            }

            override fun onAdClicked() {

            }
        })
    }

    /**
     * With an interval of 1, every game count, including 0, leaves remainder 0, so this returns
     * true on each call. With 3 it would pass only at counts 0, 3, 6 and so on.
     */
    private fun shouldShow(): Boolean {
        return prefs.getGameCount() % showInterval == 0
    }

    /**
     * Must run before showInterstitial can find a loaded ad; the reload-on-close listeners set in
     * init only take over after this first load.
     */
    fun load() {
        MobileAds.initialize(activity.applicationContext)
        admobInterstitial.loadAd(adRequest())
        oguryInterstitial.load()
    }

    fun showInterstitial() {

        Timber.d("showInterstitial - OguryID = ($oguryInterstitial)")
        if (!shouldShow()) {
            Timber.d("Do not show interstitial")

        } else if (oguryInterstitial.isLoaded) {
            Timber.d("Show Ogury interstitial")
            oguryInterstitial.show()

        } else if (admobInterstitial.isLoaded) {
            Timber.d("Show Admob interstitial")
            admobInterstitial.show()
        } else {
            Timber.d("No interstitial loaded")
        }
    }
}
