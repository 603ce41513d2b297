/* Stand-in for the Ogury SDK, not the real library: the real SDK needs Ogury's ad servers, and it is not served at all. */
package com.ogury.sdk;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class OguryConfiguration {
    private final String assetKey;
    private final Map<String, String> monitoringInfo;

    private OguryConfiguration(String assetKey, Map<String, String> monitoringInfo) {
        this.assetKey = assetKey;
        this.monitoringInfo = monitoringInfo;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public Map<String, String> getMonitoringInfo() {
        return monitoringInfo;
    }

    public static class Builder {
        private final String assetKey;
        private final Map<String, String> monitoringInfo = new HashMap<>();

        public Builder(Context context, String assetKey) {
            this.assetKey = assetKey;
        }

        public Builder putMonitoringInfo(String key, String value) {
            monitoringInfo.put(key, value);
            return this;
        }

        public OguryConfiguration build() {
            return new OguryConfiguration(assetKey, new HashMap<>(monitoringInfo));
        }
    }
}
