/*
 * Forwards a campaign id from the mediation settings Bundle to a CampaignIdLoader class that is
 * looked up by reflection in the given package. Nothing happens unless the package name contains
 * "ogury" and the Bundle holds a non-empty "campaign_id". Reflection failures are logged, not
 * thrown.
 */
package com.admob.mobileads.ogury;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class CampaignIdLoader {

    private static final String APP_INFO_KEY = "campaign_id";

    public static void loadCampaign(final Object context, final Bundle settings, final String packageName) {
        if (!packageName.contains("ogury")) {
            return;
        }
        if (settings != null) {
            if (settings.containsKey(APP_INFO_KEY)) {
                final String campaignId = settings.getString(APP_INFO_KEY);
                if (!TextUtils.isEmpty(campaignId)) {
                    invokeCampaignIdLoader(context, campaignId, packageName);
                }
            }
        }
    }

    private static void invokeCampaignIdLoader(final Object context, final String campaignId, final String packageName) {
        try {
            final Class clazz = Class.forName(packageName + ".utils.CampaignIdLoader");
            final Method loadCampaignId = clazz.getDeclaredMethod("loadCampaignId", Object.class, String.class);
            // setAccessible lets the call go through even when loadCampaignId is not public.
            loadCampaignId.setAccessible(true);
            loadCampaignId.invoke(clazz, context, campaignId);
        } catch (Exception e) {
            Log.e("error", "error", e);
        }
    }
}
