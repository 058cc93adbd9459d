// Stand-in for Google Mobile Ads (play-services-ads, not served here): app open ads. Nothing loads one
// here, so no app open ad is ever held or shown.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AppOpenAd {

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /** The load callback type the app keeps a field of. */
    public abstract static class AppOpenAdLoadCallback {
    }
}
