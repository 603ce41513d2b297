/* Stand-in for the Ogury SDK, not the real library: the real SDK needs Ogury's ad servers, and it is not served at all. */
package io.presage.common;

public class PresageSdk {
    /** Has a "-stub" suffix, as real versions may carry one (e.g. "-beta"). */
    public static String getAdsSdkVersion() {
        return "5.2.0-stub";
    }
}
