/*
 * Base ad provider whose methods default to no-ops, false or zero and whose banner view defaults
 * to null, so subclasses override only what their ad source supports.
 */
package com.bravolor.mainmodel.ad

import android.view.View

@Suppress("UNUSED_PARAMETER")
open class AdProvider {
    open fun showInterstitialAd(event: InterstitialAdEvent){}
    open fun loadInterstitialAd(){}
    open fun showRewardedAd(event: RewardedAdEvent){}
    open fun bannerAdIsShown(): Boolean {
        return false
    }
    open val bannerAdView: View? = null

    open fun initialize(){}
    open fun initialize2(callback: () -> Unit){

    }
    open fun destroy(){}
    /**
     * Stays unset until assigned; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var sourceType: AdSourceType
    open fun mapError(code: Int): Int = 0
    open fun initBannerAd() {}
    open fun loadBannerAd() {}
    open var adListener = AdListener()
}
