/*
 * Wraps a rewarded-ad load listener and relays its callbacks as Runnables passed to hWw.rk. Errors
 * pass on with their code unchanged, and a null message is replaced with "Unknown exception.".
 * With a null wrapped listener, onError and rk return before anything is scheduled.
 */
package com.bytedance.sdk.openadsdk.rk.rQf;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.utils.hWw;

public class fFV implements PAGRewardedAdLoadListener {

    private final PAGRewardedAdLoadListener rk;

    public fFV(PAGRewardedAdLoadListener listener) {
        this.rk = listener;
    }

    @Override
    public void onAdLoaded(Object o) {

    }

    @Override
    public void onError(final int code, String s) {
        if (rk == null) return;

        // message is final so the Runnable can capture it. For example, onError(3, null) delivers
        // code 3 with "Unknown exception." to the wrapped listener.
        final String message = s == null ? "Unknown exception." : s;
        hWw.rk(new Runnable() {
            @Override
            public void run() {
                if (rk != null) {
                    rk.onError(code, message);
                }
            }
        });
    }

    public void rk(final PAGRewardedAd rewardedAd) {
        if (rk == null) return;

        hWw.rk(new Runnable() {
            @Override
            public void run() {
                if (rk != null) {
                    // The loaded ad is not handed on to the listener here.
                    PAGRewardedAdLoadListener listener = rk;
                    PAGRewardedAd ad = rewardedAd;
                }
            }
        });
    }
}
