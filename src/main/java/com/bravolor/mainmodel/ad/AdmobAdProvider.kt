/*
 * Wraps the Google Mobile Ads SDK behind AdProvider. initialize or initialize2 reads the banner,
 * interstitial and rewarded unit ids and a mute flag from remote config, starts the SDK on an IO
 * coroutine, then returns to the UI thread. Banner ads use a single AdView built once, whose
 * listener forwards failures, clicks and closes to the inherited adListener. Interstitial and
 * rewarded ads are load-then-show: each public show call loads a fresh ad, shows it from the load
 * callback, and retries the load once with a second listener if the first load fails. SDK
 * callbacks clear the stored ad fields.
 */
package com.bravolor.mainmodel.ad

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Uses this Activity for every SDK call; the ad unit ids stay null until initialize or initialize2
 * runs.
 */
class AdmobAdProvider(
    context: Activity
) : AdProvider() {


    var context: Activity = context

    /**
     * Created once by initBannerAd and reused; loadBannerAd does nothing while it is null.
     */
    private var adView: AdView? = null
    /**
     * Set only by a successful load and cleared on dismiss, on a failed show, or as soon as the ad
     * is shown, so each loaded interstitial is shown at most once.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set on a successful rewarded load; cleared on dismiss or a failed show, but not when the ad
     * is shown.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Filled from remote config by initialize or initialize2; null before either has run.
     */
    var bannerAdId: String? = null
    var interstitialAdId: String? = null
    var rewardedAdId: String? = null

    init {
        sourceType = AdSourceType.Admob
    }

    /**
     * Shared by interstitial and rewarded loads: onLoadSuccess after a load, onShowSuccess once
     * the ad is on screen, onError on a failed load.
     */
    interface InterstitialAdListener {
        fun onLoadSuccess()
        fun onShowSuccess()
        fun onError()
    }


    /**
     * Clears any previous rewarded ad, then requests a new one with rewardedAdId, falling back to
     * a literal id when it is null; the listener gets onError on failure, or onLoadSuccess once
     * the ad is stored.
     */
    private fun loadRewardedAd(listener: InterstitialAdListener) {
        val adRequest = AdRequest.Builder().build()
        rewardedAd = null
        RewardedAd.load(context,
            rewardedAdId ?: "YOUR_REWARDED_AD_UNIT_ID",
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.v("add error: ${adError.message}")
                    rewardedAd = null
                    listener.onError()
                }

                override fun onAdLoaded(p0: RewardedAd) {
                    val fullscreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                            Timber.v("rewarded: Ad was dismissed.")
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            rewardedAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Timber.v("rewarded: Ad failed to show. ${adError.message}")
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            rewardedAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                            Timber.v("rewarded: Ad was shown.")
                            listener.onShowSuccess()
                        }
                    }
                    // The full-screen callback is attached before onLoadSuccess, because the
                    // listener may show the ad at once from inside that call.
                    rewardedAd = p0
                    rewardedAd?.fullScreenContentCallback = fullscreenContentCallback
                    listener.onLoadSuccess()
                }
            }
        )

    }

    /**
     * Does nothing when no rewarded ad is loaded; event is only ever passed true, from the SDK
     * reward callback when the user earns the reward.
     */
    private fun showRewardedAd(event: (Boolean) -> Unit) {
        rewardedAd?.show(
            context
        ) {
            event(true)
        }

    }

    /**
     * Same flow as loadRewardedAd but with a nullable listener; the stored ad is cleared before
     * the request, so a show during loading finds nothing.
     */
    fun loadInterstitialAd(listener: InterstitialAdListener?) {
        val adRequest = AdRequest.Builder().build()
        interstitialAd = null
        InterstitialAd.load(context,
            interstitialAdId
                ?: "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    listener?.onError()
                }

                override fun onAdLoaded(p0: InterstitialAd) {
                    val fullscreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            interstitialAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            interstitialAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            interstitialAd = null
                            listener?.onShowSuccess()
                        }
                    }
                    interstitialAd = p0
                    interstitialAd?.fullScreenContentCallback = fullscreenContentCallback
                    listener?.onLoadSuccess()
                }
            })

    }

    private fun showInterstitialAd() {
        interstitialAd?.show(context)
    }


    /**
     * Anchored adaptive banner size for the full screen width in dp; for example, 1080 px at
     * density 2.625 gives 411.43, truncated to 411 dp.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = context.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val adWidth2 = (outMetrics.widthPixels / outMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth2)
    }

    /**
     * Always loads a new interstitial instead of showing a cached one: listener1 shows on load and
     * retries through listener2 on error, and listener2 shows on load but ignores a second error,
     * so event gets onSuccess only when the SDK reports the ad as shown.
     */
    override fun showInterstitialAd(event: InterstitialAdEvent) {
        // Second attempt, used when the first load fails
        val listener2 = object : InterstitialAdListener {
            override fun onLoadSuccess() {
                showInterstitialAd()
            }

            override fun onShowSuccess() {
                event?.onSuccess()
            }

            override fun onError() {
            }
        }
        val listener1 = object : InterstitialAdListener {
            override fun onLoadSuccess() {
                showInterstitialAd()
            }

            override fun onShowSuccess() {
                event?.onSuccess()
            }

            override fun onError() {
                loadInterstitialAd(listener2)
            }
        }
        loadInterstitialAd(listener = listener1)
    }

    /**
     * Same two-attempt pattern for rewarded ads, but a second load failure reports event.onError,
     * and onRewarded fires only from the reward callback, not when the ad merely appears.
     */
    override fun showRewardedAd(event: RewardedAdEvent) {
        // Second attempt, used when the first load fails
        val listener2 = object : InterstitialAdListener {
            override fun onLoadSuccess() {
                showRewardedAd {
                    if (it) {
                        event?.onRewarded()
                    } else {
                        event?.onError()
                    }
                }
            }

            override fun onShowSuccess() {
            }

            override fun onError() {
                event?.onError()
            }
        }
        val listener1 = object : InterstitialAdListener {
            override fun onLoadSuccess() {
                showRewardedAd {
                    if (it) {
                        event?.onRewarded()
                    } else {
                        event?.onError()
                    }
                }
            }

            override fun onShowSuccess() {
            }

            override fun onError() {
                loadRewardedAd(listener2)
            }
        }
        loadRewardedAd(listener = listener1)
    }

    /**
     * Preloads an interstitial with a no-op listener; the public showInterstitialAd still starts a
     * new load, which clears this preloaded ad.
     */
    override fun loadInterstitialAd() {
        loadInterstitialAd(
            listener = object : InterstitialAdListener {
                override fun onLoadSuccess() {}
                override fun onShowSuccess() {}
                override fun onError() {}

            }
        )
    }

    /**
     * Requests an ad for the banner built by initBannerAd; its listener gets the result.
     */
    override fun loadBannerAd() {
        adView?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Builds the AdView only on the first call; later calls keep the existing view, size and
     * listener, and the size reflects the orientation at creation time.
     */
    override fun initBannerAd() {
        Timber.v("initBannerAd")
        if (adView == null) {
            Timber.v("initBannerAd 2")
            adView = AdView(context)
                .apply {
                    setAdSize(getAdSize())
                }
            try {
                // An exception from setting the unit id is swallowed and the view is kept; a null
                // bannerAdId becomes an empty string.
                adView?.adUnitId = bannerAdId ?: ""
            } catch (e: Exception) {

            }
            adView?.adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Timber.v("aderror: $adError : ${adError.message} : ${adError.code}")
                    // SDK error codes go through mapError before they reach the shared listener.
                    this@AdmobAdProvider.adListener.onAdLoadFailed(mapError(adError.code))
                }

                override fun onAdClicked() {
                    this@AdmobAdProvider.adListener.onAdClicked()

                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    this@AdmobAdProvider.adListener.onAdClosed()

                }
            }
        }
    }


    /**
     * Null until initBannerAd has run.
     */
    override val bannerAdView: View? get() = adView

    /**
     * True only when the view exists and View.isShown holds, which also requires every ancestor to
     * be visible and the view to be attached.
     */
    override fun bannerAdIsShown(): Boolean = adView?.isShown == true

    /**
     * Destroys the banner view but keeps its reference, then notifies adListener.
     */
    override fun destroy() {
        adView?.destroy()
        adListener.onDestroy()
    }


    /**
     * Ids and the mute flag are read on the calling thread before the coroutine starts. SDK setup
     * runs on IO and swallows any exception, yet initBannerAd still runs afterwards on the UI
     * thread, since it creates a View.
     */
    override fun initialize() {

        bannerAdId = FirebaseRemoteConfigHelper.get(context).getString("banner_ad_unit")
        interstitialAdId =
            FirebaseRemoteConfigHelper.get(context).getString("interstitial_ad_unit")
        rewardedAdId = FirebaseRemoteConfigHelper.get(context).getString("rewarded_ad_unit")
        val muteSound = FirebaseRemoteConfigHelper.get(context).getBoolean("ad_sound_mute")
        Timber.v("ADMOB MUTE SOUND %s", muteSound)
        CoroutineScope(Dispatchers.IO).launch {

            try {

                // Initialize the Google Mobile Ads SDK on a background thread.
                MobileAds.initialize(context)
                // Update your RequestConfiguration settings before loading your ad.
                val configuration = RequestConfiguration.Builder()
                    .setTestDeviceIds(
                        listOf(
                            "FB254F963C97FF5AEABE85F8B24CAF49",
                        )
                    ).build()
                MobileAds.setRequestConfiguration(configuration)
                // When muted, volume is set to 0 and the muted flag is on; otherwise volume is 1.
                MobileAds.setAppVolume(if (muteSound) 0F else 1F)
                MobileAds.setAppMuted(muteSound)
            } catch (e: Exception) {

            }
            context.runOnUiThread {

                initBannerAd()
            }
        }


    }

    /**
     * Same setup as initialize with a different test device list, but it ends by calling callback
     * on the UI thread instead of building the banner, so the caller must call initBannerAd before
     * loadBannerAd has any effect.
     */
    override fun initialize2(callback: () -> Unit) {

        bannerAdId = FirebaseRemoteConfigHelper.get(context).getString("banner_ad_unit")
        interstitialAdId =
            FirebaseRemoteConfigHelper.get(context).getString("interstitial_ad_unit")
        rewardedAdId = FirebaseRemoteConfigHelper.get(context).getString("rewarded_ad_unit")
        val muteSound = FirebaseRemoteConfigHelper.get(context).getBoolean("ad_sound_mute")
        Timber.v("ADMOB MUTE SOUND %s", muteSound)
        CoroutineScope(Dispatchers.IO).launch {

            try {

                // Initialize the Google Mobile Ads SDK on a background thread.
                MobileAds.initialize(context)
                // Update your RequestConfiguration settings before loading your ad.
                val configuration = RequestConfiguration.Builder()
                    .setTestDeviceIds(
                        listOf(
                            "EFB8B97A9215AE76C99658C93E759D2A",
                        )
                    ).build()
                MobileAds.setRequestConfiguration(configuration)
                MobileAds.setAppVolume(if (muteSound) 0F else 1F)
                MobileAds.setAppMuted(muteSound)
            } catch (e: Exception) {

            }
            context.runOnUiThread {

                callback()
            }
        }


    }

    /**
     * Passes codes 0, 1, 2, 3 and 8 through unchanged and turns every other code into 10; for
     * example, 9 becomes 10.
     */
    override fun mapError(errorCode: Int): Int {
        var error = 10
        when (errorCode) {
            0 -> error = 0
            1 -> error = 1
            2 -> error = 2
            3 -> {
                error = 3
            }

            8 -> {
                error = 8
            }
        }
        return error
    }

}
