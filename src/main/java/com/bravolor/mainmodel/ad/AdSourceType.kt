/*
 * Closed set of ad source choices, each carrying the key string that AdProviderBuilder compares
 * against.
 */
package com.bravolor.mainmodel.ad

sealed class AdSourceType(val key: String) {
    object Admob: AdSourceType("admob")
    object Appodeal: AdSourceType("appodeal")
    object AdmobAppodeal: AdSourceType("admob_appodeal")
    object InterstitialAdmobBannerAppodeal: AdSourceType("admob_interstitial_appodeal_banner")
}
