// Stand-in for Google Mobile Ads (play-services-ads, not served here): called when a reward is earned.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(@NonNull RewardItem rewardItem);
}
