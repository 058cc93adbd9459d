/*
 * Combines two providers: interstitial and rewarded calls go to an AdmobAdProvider, while banner
 * calls, the banner view and adListener go to an AppodealAdProvider. initialize, initialize2 and
 * destroy are passed to both, Admob first.
 */
package com.bravolor.mainmodel.ad

import android.app.Activity
import android.view.View

class AdmobInterstitialAppodealBannerAdProvider(
    context: Activity
) : AdProvider() {

    var context: Activity = context

    /**
     * Both inner providers are built at construction time with the same Activity.
     */
    private var admobAdProvider: AdmobAdProvider = AdmobAdProvider(this.context)
    private var appodealAdProvider: AppodealAdProvider = AppodealAdProvider(this.context)

    init {
        sourceType = AdSourceType.InterstitialAdmobBannerAppodeal
    }

    override fun showInterstitialAd(event: InterstitialAdEvent) {
        admobAdProvider.showInterstitialAd(event)
    }

    override fun showRewardedAd(event: RewardedAdEvent) {
        admobAdProvider.showRewardedAd(event)
    }

    override fun loadInterstitialAd() {
        admobAdProvider.loadInterstitialAd()
    }

    override fun loadBannerAd() {
        appodealAdProvider.loadBannerAd()
    }

    override fun initBannerAd() {
        appodealAdProvider.initBannerAd()
    }

    /**
     * Reads and writes only the Appodeal provider's listener; the Admob provider's listener is
     * left untouched.
     */
    override var adListener: AdListener
        set(value) {
            appodealAdProvider.adListener = value
        }
        get() {
            return appodealAdProvider.adListener
        }

    override val bannerAdView: View?
        get() = appodealAdProvider.bannerAdView

    override fun bannerAdIsShown(): Boolean = appodealAdProvider.bannerAdIsShown()
    override fun destroy() {
        admobAdProvider.destroy()
        appodealAdProvider.destroy()
    }


    override fun initialize() {
        admobAdProvider.initialize()
        appodealAdProvider.initialize()
    }

    /**
     * The same callback is handed to both providers, and each of them may invoke it.
     */
    override fun initialize2(callback: () -> Unit) {
        admobAdProvider.initialize2(callback)
        appodealAdProvider.initialize2(callback)
    }


}
