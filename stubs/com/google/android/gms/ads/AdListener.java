// Stand-in for Google Mobile Ads (play-services-ads, not served here): banner events.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
