/* Stand-in for the Ogury SDK, not the real library: the real SDK needs Ogury's ad servers, and it is not served at all. */
package com.ogury.sdk.utils;

/** Target of the reflective call in com.admob.mobileads.ogury.CampaignIdLoader. */
public class CampaignIdLoader {
    private static String campaignId;

    public static void loadCampaignId(Object context, String id) {
        campaignId = id;
    }

    /** The last id loaded, or null. */
    public static String getCampaignId() {
        return campaignId;
    }

    public static void reset() {
        campaignId = null;
    }
}
