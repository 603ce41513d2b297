package com.admob.mobileads.ogury;

import com.ogury.ed.OguryBannerAdSize;

public class BannerSizeSelector {

    /**
     * A side fits from its own size up to just below 1.5 times it; for a width of 320, widths 320
     * through 479 qualify.
     */
    private static boolean fitsBanner(final OguryBannerAdSize bannerSize, final int width, final int height) {
        return height >= bannerSize.getHeight()
                && width >= bannerSize.getWidth()
                && !(height >= 1.5f * bannerSize.getHeight())
                && !(width >= 1.5f * bannerSize.getWidth());
    }

    /**
     * Estimates the banner size using the width and the height of the view.
     * Returns null when no supported size fits.
     */
    public static OguryBannerAdSize selectBannerSize(final int width, final int height) {
        // Sizes are tried in order, and the first one that fits both sides is returned.
        OguryBannerAdSize bannerSize = OguryBannerAdSize.SMALL_BANNER_320x50;
        if (fitsBanner(bannerSize, width, height)) {
            return bannerSize;
        }
        bannerSize = OguryBannerAdSize.MPU_300x250;
        if (fitsBanner(bannerSize, width, height)) {
            return bannerSize;
        }
        return null;
    }
}
