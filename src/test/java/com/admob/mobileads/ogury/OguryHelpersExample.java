/*
 * Runs the Ogury helpers once and prints their results: it parses an ad config, picks a banner
 * size for 360 by 60, maps one error code, then starts Ogury and waits for its callback.
 */
package com.admob.mobileads.ogury;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OguryHelpersExample {

    @Test
    public void run() throws Exception {
        var config = new AdConfig("{'adUnitId':'my-unit','assetKey':'my-asset-key'}");
        System.out.println(config.getAdUnitId() + " " + BannerSizeSelector.selectBannerSize(360, 60)
                + " AdMob error " + ErrorCodeMapper.mapErrorCode(2000));
        boolean[] started = {false};
        OguryInitializer.initialize(this, "banner", RuntimeEnvironment.getApplication(), config.getApiKey(),
                () -> started[0] = true);
        // Sleeps and idles the main looper until the start callback, which runs on that looper,
        // sets the flag.
        while (!started[0]) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Ogury started");
    }
}
