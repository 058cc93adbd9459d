/*
 * Interstitial ad callback that clears the given MainActivity's interstitial ad cache on success
 * and ignores errors.
 */
package com.bravolor.mainmodel;

import com.bravolor.mainmodel.ad.InterstitialAdEvent;

class ResetCacheAdEvent implements InterstitialAdEvent {
    final MainActivity mainActivity;
    ResetCacheAdEvent(MainActivity activity){
        mainActivity = activity;
    }
    @Override
    public void onSuccess() {
        mainActivity.resetInterstitialAdCache();
    }

    @Override
    public void onError() { }
}
