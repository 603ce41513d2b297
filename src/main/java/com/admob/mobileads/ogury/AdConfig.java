/*
 * Parses the raw JSON string once at construction, then reads the ad unit id and the API key from
 * that parsed object on every getter call. Any missing key, unreadable value, or config that
 * failed to parse yields an empty string rather than an exception.
 */
package com.admob.mobileads.ogury;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * Null when the raw string could not be parsed; both readers check for this and return "".
     */
    private JSONObject config;

    public AdConfig(final String rawConfig) {
        this.config = parseConfig(rawConfig);
    }

    private String readAdUnitId(final JSONObject config) {
        if (config == null) {
            return "";
        }

        String adUnitId = "";
        try {
            // both "adUnitId" and "unitId" are accepted
            if (config.has("adUnitId")) {
                // When both keys are present, "adUnitId" wins because it is checked first.
                adUnitId = config.getString("adUnitId");
            } else if (config.has("unitId")) {
                adUnitId = config.getString("unitId");
            }
        } catch (final JSONException e) {
            Log.e("OGURY_CUSTOM_EVENTS", Log.getStackTraceString(e));
        }

        return adUnitId;
    }

    private String readApiKey(final JSONObject config) {
        if (config == null) {
            return "";
        }

        String apiKey = "";
        // "assetKey" takes precedence over "apiKey" when both exist; a JSONException is logged and
        // leaves the empty default.
        if (config.has("assetKey")) {
            try {
                apiKey = config.getString("assetKey");
            } catch (final JSONException e) {
                Log.e("OGURY_CUSTOM_EVENTS", Log.getStackTraceString(e));
            }
        } else if (config.has("apiKey")) {
            try {
                apiKey = config.getString("apiKey");
            } catch (final JSONException e) {
                Log.e("OGURY_CUSTOM_EVENTS", Log.getStackTraceString(e));
            }
        }

        return apiKey;
    }

    private JSONObject parseConfig(final String rawConfig) {
        JSONObject result = null;
        try {
            // Any exception here, such as malformed JSON, is swallowed and leaves result null.
            result = new JSONObject(rawConfig);
        } catch (final Exception e) {
            // NOP
        }
        return result;
    }

    public String getAdUnitId() {
        return readAdUnitId(this.config);
    }

    public String getApiKey() {
        return readApiKey(this.config);
    }
}
