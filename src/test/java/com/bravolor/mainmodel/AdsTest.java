/*
 * Checks ad flows through the app's ad provider: the main screen's banner slot, a rewarded ad
 * whose only callback is onError, and a banner load that reports a failure code. It also checks
 * the interstitial counter kept in Configuration. That counter is checked on the compact home's
 * next button and on closing descriptions, where the remote-config flag and premium state decide
 * whether a close counts. The @After method turns the close flag back off.
 */
package com.bravolor.mainmodel;

import com.bravolor.mainmodel.ad.RewardedAdEvent;
import com.bravolor.mainmodel.billing.PremiumType;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.bravolor.model.R;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Ads through the stand-ins: the banner in its slot, a failed rewarded ad that grants nothing, interstitial counting. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void defaults() {
        TestConfig.set(FirebaseRemoteConfigHelper.INTERSTITIAL_AD_SHOW_ON_DESCRIPTION_CLOSE, false);
    }

    @Test
    public void mainScreenHoldsTheBannerAndAFailedRewardedAdGrantsNothing() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        // The banner is attached later, so the test waits for the ads layout to get a child before
        // checking that it is an AdView.
        AppLauncher.idleUntil(() -> main.binding.contentMain.adsLayout.getChildCount() > 0);
        assertTrue(main.binding.contentMain.adsLayout.getChildAt(0) instanceof AdView);

        // Slot 0 records onRewarded and slot 1 records onError. The wait ends on the error, and
        // slot 0 must stay false.
        boolean[] outcome = new boolean[2];
        main.getAdProvider().showRewardedAd(new RewardedAdEvent() {
            @Override
            public void onRewarded() {
                outcome[0] = true;
            }

            @Override
            public void onError() {
                outcome[1] = true;
            }
        });
        AppLauncher.idleUntil(() -> outcome[1]);
        assertFalse(outcome[0]);
        assertTrue(outcome[1]);

        // -1 means no callback yet; any error code reported replaces it.
        int[] bannerError = {-1};
        main.getAdProvider().setAdListener(new com.bravolor.mainmodel.ad.AdListener() {
            @Override
            public void onAdLoadFailed(int errorCode) {
                bannerError[0] = errorCode;
            }
        });
        main.getAdProvider().loadBannerAd(); // the banner's request is made; the stand-in has no fill
        AppLauncher.idleUntil(() -> bannerError[0] != -1);
        assertNotEquals(-1, bannerError[0]);
    }

    /** The compact home counts each next card towards its interstitial, as the main screen counts closed descriptions. */
    @Test
    public void compactHomeCountsItsCardsTowardsTheInterstitial() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        // The compact home is built directly from an intent naming it, after the main activity has
        // started the app.
        SinglePageActivity home = org.robolectric.Robolectric.buildActivity(SinglePageActivity.class,
                new android.content.Intent(main, SinglePageActivity.class)).setup().get();
        android.view.ViewGroup bottom = home.findViewById(R.id.ad_layout), top = home.findViewById(R.id.ad_layout_top);
        AppLauncher.idleUntil(() -> bottom.getChildCount() + top.getChildCount() > 0); // its ad provider is set up
        // Taking the count first keeps the test independent of earlier requests: two next clicks
        // must add exactly 2.
        int before = Configuration.getInterstitialRequestCount(home);
        home.findViewById(R.id.next).performClick();
        home.findViewById(R.id.next).performClick();
        assertEquals(before + 2, Configuration.getInterstitialRequestCount(home));
    }

    @Test
    public void closedDescriptionsCountTowardsTheInterstitialOnlyWhenEnabledAndUnpaid() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        int id = DatabaseHelper.newInstance(main, null).getItems_v2("гри", 0, null, false).get(0).id;
        closeDescription(main, id);
        // With the remote-config flag still off, a closed description adds nothing.
        assertEquals(0, Configuration.getInterstitialRequestCount(main));

        TestConfig.set(FirebaseRemoteConfigHelper.INTERSTITIAL_AD_SHOW_ON_DESCRIPTION_CLOSE, true);
        closeDescription(main, id);
        closeDescription(main, id);
        assertEquals(2, Configuration.getInterstitialRequestCount(main));

        // After Standard premium is set, a further close leaves the count at 2.
        main.setPremium(PremiumType.Standard.INSTANCE);
        closeDescription(main, id);
        assertEquals(2, Configuration.getInterstitialRequestCount(main));
    }

    /**
     * Opens a description and closes it, waiting for the fragment to appear and then to go. This
     * way each close has finished before the count is read or the next close starts.
     */
    private static void closeDescription(MainActivity main, int id) {
        main.showDescription(id);
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) != null);
        main.hideDescriptionView(null);
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) == null);
    }
}
