/*
 * Chooses which ad provider to create for the given activity, based on an ad source key string.
 */
package com.bravolor.mainmodel.ad

import android.app.Activity

class AdProviderBuilder(private val adSource: String, val context: Activity) {
    fun build(): AdProvider {
        // Keys with no match, including the admob_appodeal key, fall back to AdmobAdProvider; for
        // example, "unknown" also yields AdmobAdProvider.
        return when {
            adSource == AdSourceType.Admob.key -> AdmobAdProvider(context)
            adSource == AdSourceType.Appodeal.key -> AppodealAdProvider(context)
            adSource == AdSourceType.InterstitialAdmobBannerAppodeal.key -> AdmobInterstitialAppodealBannerAdProvider(context)
            else -> AdmobAdProvider(context)
        }
    }

    companion object
}
