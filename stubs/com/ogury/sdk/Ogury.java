/* Stand-in for the Ogury SDK, not the real library: the real SDK needs Ogury's ad servers, and it is not served at all. */
package com.ogury.sdk;

public class Ogury {
    private static OguryConfiguration lastConfiguration;

    public static void start(OguryConfiguration configuration) {
        lastConfiguration = configuration;
    }

    /** The configuration of the last start call, or null. */
    public static OguryConfiguration getLastConfiguration() {
        return lastConfiguration;
    }
}
