/*
 * Checks the Ogury mediation helpers under Robolectric: config parsing, banner size selection,
 * error code mapping, version reporting and Bundle reading, then campaign id loading, the
 * initializer's callback and AttachAwareView's attach callback. Each test sets its inputs directly
 * and compares exact results.
 */
package com.admob.mobileads.ogury;

import static com.admob.mobileads.ogury.BannerSizeSelector.selectBannerSize;
import static com.ogury.ed.OguryBannerAdSize.*;
import static com.ogury.sdk.utils.CampaignIdLoader.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.view.ViewGroup;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.ogury.sdk.*;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OguryHelpersTest {

    static String v(VersionInfo i) {
        return i.getMajorVersion() + "." + i.getMinorVersion() + "." + i.getMicroVersion();
    }

    static String keys(String json) {
        var c = new AdConfig(json);
        return c.getAdUnitId() + "," + c.getApiKey();
    }

    @Test
    public void configSizesCodesVersionsAndBundles() {
        // The asset key wins over apiKey when both exist; "unitId" and "apiKey" serve when the
        // others are absent; malformed JSON yields two empty strings, since null would print as
        // "null".
        assertEquals("a,s", keys("{'adUnitId':'a','assetKey':'s','apiKey':'k'}"));
        assertEquals("u,k", keys("{'unitId':'u','apiKey':'k'}"));
        assertEquals(",", keys("{bad"));
        // The first four pairs lie in range: 320x50 and 479x74 give the small banner, 300x250 and
        // 449x374 the MPU. Each of the other eight steps one edge just outside, such as 319x50 or
        // 320x75, and gives null.
        int[][] sizes = {{320, 50}, {479, 74}, {300, 250}, {449, 374},
            {319, 50}, {320, 49}, {480, 50}, {320, 75}, {299, 250}, {300, 249}, {450, 250}, {300, 375}};
        for (int i = 0; i < 12; i++) {
            assertEquals(i < 2 ? SMALL_BANNER_320x50 : i < 4 ? MPU_300x250 : null, selectBannerSize(sizes[i][0], sizes[i][1]));
        }
        int[][] codes = {{0, 2}, {2000, 1}, {2002, 0}, {2006, 0}, {2001, 3}};
        for (int[] p : codes) {
            assertEquals(p[1], ErrorCodeMapper.mapErrorCode(p[0]));
        }
        assertEquals("5.2.0 5.3.1", v(SdkVersionHelper.getSdkVersion()) + " " + v(SdkVersionHelper.getAdapterVersion()));
        var b = new Bundle();
        b.putBoolean("b", true);
        b.putInt("i", 7);
        b.putString("s", "x");
        b.putSerializable("c", new Class[] {String.class});
        b.putStringArray("a", new String[] {"y"});
        var w = new BundleWrapper(b);
        assertTrue(w.hasKey("b") && w.getBoolean("b") && !w.hasKey("z") && !w.getBoolean("z"));
        // Missing keys read as defaults: the int as 0 and the string as empty, so 7, "x", 0 and ""
        // concatenate to "7x0"; a null string would add "null".
        assertEquals("7x0", w.getInt("i") + w.getString("s") + w.getInt("z") + w.getString("z"));
        assertArrayEquals(new Class[] {String.class}, w.getClassArray("c"));
        assertArrayEquals(new String[] {"y"}, w.getArray("a", String.class));
        // Missing array keys give empty arrays, not null, so the lengths sum to 0.
        String[] empty = w.getArray("z", String.class);
        assertEquals(0, empty.length + w.getClassArray("z").length);
    }

    @Test
    public void campaignIdOnlyForOgury() {
        reset();
        var ctx = RuntimeEnvironment.getApplication();
        Bundle s = new Bundle(), empty = new Bundle();
        s.putString("campaign_id", "c1");
        empty.putString("campaign_id", "");
        int logs = ShadowLog.getLogs().size();
        // A package outside Ogury and an empty campaign id are both ignored, storing nothing and
        // writing no log line.
        CampaignIdLoader.loadCampaign(ctx, s, "com.other.sdk");
        CampaignIdLoader.loadCampaign(ctx, empty, "com.ogury.sdk");
        assertNull(getCampaignId());
        assertEquals(logs, ShadowLog.getLogs().size());
        // A package under com.ogury other than com.ogury.sdk writes exactly one log line.
        CampaignIdLoader.loadCampaign(ctx, s, "com.ogury.none");
        assertEquals(logs + 1, ShadowLog.getLogs().size());
        CampaignIdLoader.loadCampaign(ctx, s, "com.ogury.sdk");
        assertEquals("c1", getCampaignId());
    }

    @Test
    public void initializerStartsOguryThenCallsBack() throws Exception {
        var seen = new AtomicReference<OguryConfiguration>();
        OguryInitializer.initialize(this, "banner", RuntimeEnvironment.getApplication(), "key1", () -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            seen.set(Ogury.getLastConfiguration());
        });
        // Waits up to 500 rounds of 10 ms, idling the main looper each round so the callback,
        // which must run on it, can fire.
        for (int i = 0; i < 500 && seen.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("key1", seen.get().getAssetKey());
        // The monitoring info carries the adapter version, a mediation version of "0" and the
        // adapter package.
        assertEquals(Map.of("admob_ce_version", "5.3.1", "admob_mediation_version", "0",
                "admob_banner_package_adapter", "com.admob.mobileads.ogury"), seen.get().getMonitoringInfo());
    }

    @Test
    public void attachAwareViewCallsBackOnEachAttach() {
        var a = Robolectric.setupActivity(Activity.class);
        ViewGroup root = a.findViewById(android.R.id.content);
        var view = new AttachAwareView(a);
        int[] n = {0};
        // Two attaches are counted; after the callback is cleared, a third attach neither counts
        // nor throws.
        view.setViewAttachedCustomCallback(() -> n[0]++);
        root.addView(view);
        root.removeView(view);
        root.addView(view);
        root.removeView(view);
        view.setViewAttachedCustomCallback(null);
        root.addView(view);
        assertEquals(2, n[0]);
    }
}
