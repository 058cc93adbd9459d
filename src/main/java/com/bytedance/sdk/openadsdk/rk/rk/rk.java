/*
 * Wraps a banner-ad load listener and relays its callbacks as Runnables passed to hWw.rk. A null
 * error message is replaced with "Unknown exception." while the code is kept. With a null wrapped
 * listener, onError and rk return before anything is scheduled.
 */
package com.bytedance.sdk.openadsdk.rk.rk;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.utils.hWw;

public class rk implements PAGBannerAdLoadListener {

    private final PAGBannerAdLoadListener rk_4;

    public rk(PAGBannerAdLoadListener listener) {
        this.rk_4 = listener;
    }

    @Override
    public void onAdLoaded(Object o) {

    }

    @Override
    public void onError(final int code, String s) {
        // rk_4 is final, so this early return is the only null guard the scheduled Runnable needs.
        if (rk_4 == null) return;

        final String message = s == null ? "Unknown exception." : s;
        hWw.rk(new Runnable() {
            @Override
            public void run() {
                rk_4.onError(code, message);
            }
        });
    }

    public void rk(final PAGBannerAd bannerAd) {
        if (rk_4 == null) return;

        hWw.rk(new Runnable() {
            @Override
            public void run() {
                // The loaded ad is not handed on to the listener here.
                PAGBannerAdLoadListener listener = rk_4;
                PAGBannerAd ad = bannerAd;
            }
        });
    }
}
