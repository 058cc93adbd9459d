package com.bravolor.mainmodel.ad

import android.app.Activity

/**
 * The Appodeal source. Its SDK is not part of this app, so it shows no ad: banner calls do nothing
 * and every interstitial or rewarded request reports that no ad could be shown.
 */
class AppodealAdProvider(var context: Activity) : AdProvider() {

    init {
        sourceType = AdSourceType.Appodeal
    }

    override fun showInterstitialAd(event: InterstitialAdEvent) {
        event.onError()
    }

    override fun showRewardedAd(event: RewardedAdEvent) {
        event.onError()
    }
}
