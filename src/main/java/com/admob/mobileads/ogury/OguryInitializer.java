/*
 * Starts the Ogury SDK for an AdMob adapter in two hops. First, a background thread builds the
 * configuration, including monitoring info that needs a class-loader resource read. Then a
 * main-looper Handler calls Ogury.start followed by the caller's SuccessCallback. initialize
 * returns at once, and the callback runs later on the main thread.
 */
package com.admob.mobileads.ogury;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ogury.sdk.Ogury;
import com.ogury.sdk.OguryConfiguration;

import java.io.InputStream;
import java.util.Properties;

public class OguryInitializer {

    private static String getPackageName(final Object object) {
        try {
            // Returns "unknown" when the class has no Package, since getPackage can then return
            // null.
            return object.getClass().getPackage().getName();
        } catch (final Exception e) {
            return "unknown";
        }
    }

    private static String getMediationVersion(final Context context) {
        // A missing resource makes load throw, so "0" is returned; a present file without a
        // version key returns null.
        try (InputStream is = context.getClass().getClassLoader().getResourceAsStream("play-services-ads.properties")) {
            final Properties properties = new Properties();
            properties.load(is);
            return properties.getProperty("version");
        } catch (final Exception e) {
            return "0";
        }
    }

    public static void initialize(final Object adapter, final String format, final Context context, final String apiKey,
                                  final SuccessCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OguryConfiguration oguryConfiguration = new OguryConfiguration.Builder(context, apiKey)
                        .putMonitoringInfo("admob_ce_version", "5.3.1")
                        .putMonitoringInfo("admob_mediation_version", getMediationVersion(context))
                        .putMonitoringInfo("admob_" + format + "_package_adapter", getPackageName(adapter))
                        .build();

                startOgury(callback, oguryConfiguration);
            }
        }).start();
    }

    private static void startOgury(final SuccessCallback callback, final OguryConfiguration oguryConfiguration) {
        // Ogury is started on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Ogury.start(oguryConfiguration);
                // onSuccess runs only after Ogury.start returns without throwing.
                callback.onSuccess();
            }
        });
    }
}
