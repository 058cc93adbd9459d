/*
 * Empty ad-event hooks, so subclasses override only the callbacks they need.
 */
package com.bravolor.mainmodel.ad

@Suppress("UNUSED_PARAMETER")
open class AdListener{
    open fun onAdLoaded() {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdLoadFailed(errorCode: Int) {}
    open fun onDestroy() {}
}
