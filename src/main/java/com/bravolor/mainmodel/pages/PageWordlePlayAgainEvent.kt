/*
 * Handles the outcome of a rewarded ad shown before playing again. If the ad was not ready, it
 * logs the fact and shows a short toast, but only while the page still has a context. On a reward,
 * it passes true to the callback and then resets the page's view model.
 */
package com.bravolor.mainmodel.pages

import android.widget.Toast
import com.bravolor.mainmodel.ad.RewardedAdEvent
import com.bravolor.model.R
import timber.log.Timber

class PageWordlePlayAgainEvent(
    private val callBack: (Boolean) -> Unit,
    private val wordle: PageWordle
) : RewardedAdEvent {
    override fun onError() {
        "reward: The rewarded ad wasn't ready yet.".also { Timber.v(it) }
        wordle.context?.let {
            Toast.makeText(it, R.string.wordle_rewarded_ad_want_ready_yet, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRewarded() {
        callBack(true)
        "reward: User earned the reward. rewardAmount".also { Timber.v(it) }
        wordle.viewModel.reset()
    }
}
