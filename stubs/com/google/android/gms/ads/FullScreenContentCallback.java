// Stand-in for Google Mobile Ads (play-services-ads, not served here): full-screen ad events.
// Never called here, because no full-screen ad is ever loaded.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
