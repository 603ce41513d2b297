/*
 * Converts the Ogury SDK version string and the fixed adapter version string into AdMob
 * VersionInfo objects, falling back to 1.0.0 and 0.0.0 when parsing fails.
 */
package com.admob.mobileads.ogury;

import com.google.android.gms.ads.mediation.VersionInfo;

import io.presage.common.PresageSdk;

public class SdkVersionHelper {
    private static VersionInfo parseVersion(final String version) {
        // Needs at least three dot-separated integer parts: "5.3.1" gives 5, 3, 1. Fewer parts or
        // non-digits throw, and the callers catch that.
        final String[] versionArray = version.split("\\.");
        return new VersionInfo(Integer.parseInt(versionArray[0]), Integer.parseInt(versionArray[1]), Integer.parseInt(versionArray[2]));
    }

    public static VersionInfo getSdkVersion() {
        VersionInfo version;

        try {
            version = parseVersion(stripVersionSuffix(PresageSdk.getAdsSdkVersion()));
        } catch (final Exception e) {
            version = new VersionInfo(1, 0, 0);
        }

        return version;
    }

    public static VersionInfo getAdapterVersion() {
        VersionInfo version;

        try {
            version = parseVersion("5.3.1");
        } catch (final Exception e) {
            version = new VersionInfo(0, 0, 0);
        }

        return version;
    }

    private static String stripVersionSuffix(String version) {
        // Keeps only the text before the first hyphen, so "4.2.0-beta" becomes "4.2.0".
        if (version.contains("-")) {
            version = version.split("-")[0];
        }

        return version;
    }
}
