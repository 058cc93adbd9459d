/*
 * Turns interstitial lifecycle steps into InterstitialCallback events. Load and show requests go
 * to h() with the wrapper o as their callback. Show results that return through o have d() called
 * with their success before they are forwarded. Load results that return through o are dropped.
 * The app callback from k() gets show failures from a(Throwable, ShowEvent) and
 * session-not-started errors from b(Boolean) directly. A TimeoutException maps to the TIMEOUT code
 * and any other throwable maps to INTERNAL.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.view.View
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ExpirationEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.chartboost.sdk.internal.Model.CBError
import java.net.URL
import java.util.concurrent.TimeoutException

/**
 * Internal controller for the Interstitial ads.
 *
 * @param api The Interstitial API
 * @param interstitial An instance of the [Interstitial].
 */
internal class za(
    api: ya,
    callback: InterstitialCallback,
    interstitial: Interstitial,
    dependencyContainer: b6
) : k2<Interstitial, ya>(interstitial, api, callback, dependencyContainer, j(s.INTERSTITIAL)) {

    /**
     * Wrapper handed to h() as the callback; it forwards to the app callback from k(), except load
     * results, which are dropped; show requests also call d(true) first.
     */
    private val o = object : InterstitialCallback {
        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            (k() as InterstitialCallback).onAdClicked(event, error)
        }

        override fun onAdDismiss(event: DismissEvent) {
            (k() as InterstitialCallback).onAdDismiss(event)
        }

        override fun onAdExpired(event: ExpirationEvent) {
            (k() as InterstitialCallback).onAdExpired(event)
        }

        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            // no-op
        }

        override fun onAdRequestedToShow(event: ShowEvent) {
            // d(true) runs before the app callback, so it is already set while onAdRequestedToShow
            // runs.
            d(true)
            (k() as InterstitialCallback).onAdRequestedToShow(event)
        }

        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            // A null error passes true; any ShowError passes false.
            d(error == null)
            (k() as InterstitialCallback).onAdShown(event, error)
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            (k() as InterstitialCallback).onImpressionRecorded(event)
        }
    }

    /**
     * The instance is created once per controller and returned by f().
     */
    private val p: l = `za$a`(this)

    override fun a(
        view: View?,
        showEvent: ShowEvent
    ) {
        (k() as InterstitialCallback).onAdShown(showEvent, null)
    }

    override fun i(): InterstitialCallback {
        return o
    }

    /**
     * Passing i() instead of k() routes every result of this request through o.
     */
    override fun a(cbRequest: String?) {
        h().a(e(), i(), cbRequest)
    }

    /**
     * A null or non-timeout throwable gives INTERNAL. Only an Exception is attached as the cause,
     * so an Error is not attached. The event goes to i(), not to k().
     */
    override fun a(e: Throwable?) {
        i().onAdLoaded(
            CacheEvent(
                "",
                e()
            ),
            CacheError(
                when (e) {
                    is TimeoutException -> CacheError.Code.TIMEOUT
                    else -> CacheError.Code.INTERNAL
                },
                e as? Exception
            )
        )
    }

    /**
     * This goes straight to k(), skipping o and d(). Any Throwable is wrapped in a new Exception
     * whose cause is the original.
     */
    override fun a(e: Throwable, event: ShowEvent) {
        (k() as InterstitialCallback).onAdShown(
            event,
            ShowError(
                when (e) {
                    is TimeoutException -> ShowError.Code.TIMEOUT
                    else -> ShowError.Code.INTERNAL
                },
                Exception(e)
            )
        )
    }

    /**
     * Always returns success with a null value; the outcome arrives through i().
     */
    override suspend fun b(context: Context?): Result<Any?> {
        h().b(e(), i())
        return Result.success(null)
    }

    /**
     * True sends a load failure and false sends a show failure. Both use SESSION_NOT_STARTED and a
     * null first event argument.
     */
    override fun b(isFailure: Boolean) {
        if(isFailure) (k() as InterstitialCallback).onAdLoaded(
            CacheEvent(null, e()),
            CacheError(CacheError.Code.SESSION_NOT_STARTED)
        ) else (k() as InterstitialCallback).onAdShown(
            ShowEvent(null, e()),
            ShowError(ShowError.Code.SESSION_NOT_STARTED)
        )
    }

    override fun d() = h().a()

    override fun f(): l = p

    /**
     * Checks the first element of c().u(). If it is a pi, the first element of its x().u() is
     * checked instead, one level deep only. A uj there gives A(); anything else logs and returns
     * null.
     */
    override fun l(): URL? {
        val adUnit = g().g()
        var asset = adUnit?.c()?.u()?.firstOrNull()
        if(asset !is uj) {
            asset = (asset as? pi)?.x()?.u()?.firstOrNull()
        }
        if(asset !is uj) {
            jb.e("Could not find VideoRenderable for ad with location ${e().location} to observe expiration.")
            return null
        }

        return asset.A()
    }

    override fun m() {
        h().a("", CBError.b.INVALID_RESPONSE)
    }

    override fun n(): Boolean = h().b()

    /**
     * p() runs before the loaded event, which carries a null error and goes to i().
     */
    override fun o() {
        p()
        i().onAdLoaded(CacheEvent("", e()), null)
    }
}
