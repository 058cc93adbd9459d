package com.bravolor.mainmodel.ad

/**
 * Outcome of AdProvider.showRewardedAd: the user earned the reward, or no ad could be shown.
 */
interface RewardedAdEvent {
    fun onRewarded()
    fun onError()
}
