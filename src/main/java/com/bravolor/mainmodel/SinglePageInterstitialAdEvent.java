/*
 * Passes the outcome of an interstitial started by SinglePageActivity back to it: on success it
 * resets the interstitial count and last-shown time, and errors are ignored.
 */
package com.bravolor.mainmodel;

import com.bravolor.mainmodel.ad.InterstitialAdEvent;

class SinglePageInterstitialAdEvent implements InterstitialAdEvent {

    final SinglePageActivity activity;

    SinglePageInterstitialAdEvent(SinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
        activity.resetInterstitialAdCache();
    }
}
