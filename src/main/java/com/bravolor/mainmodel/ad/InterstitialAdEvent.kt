package com.bravolor.mainmodel.ad

/**
 * Outcome of AdProvider.showInterstitialAd: the ad was shown, or none could be shown.
 */
interface InterstitialAdEvent {
    fun onSuccess()
    fun onError()
}
