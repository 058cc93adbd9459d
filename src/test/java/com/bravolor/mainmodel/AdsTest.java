package com.bravolor.mainmodel;

import com.bravolor.mainmodel.ad.RewardedAdEvent;
import com.bravolor.mainmodel.billing.PremiumType;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.utilities.FirebaseRemoteConfigHelper;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        AppLauncher.idleUntil(() -> main.binding.contentMain.adsLayout.getChildCount() > 0);
        assertTrue(main.binding.contentMain.adsLayout.getChildAt(0) instanceof AdView);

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
    }

    @Test
    public void closedDescriptionsCountTowardsTheInterstitialOnlyWhenEnabledAndUnpaid() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        int id = DatabaseHelper.newInstance(main, null).getItems_v2("гри", 0, null, false).get(0).id;
        closeDescription(main, id);
        assertEquals(0, Configuration.getInterstitialRequestCount(main));

        TestConfig.set(FirebaseRemoteConfigHelper.INTERSTITIAL_AD_SHOW_ON_DESCRIPTION_CLOSE, true);
        closeDescription(main, id);
        closeDescription(main, id);
        assertEquals(2, Configuration.getInterstitialRequestCount(main));

        main.setPremium(PremiumType.Standard.INSTANCE);
        closeDescription(main, id);
        assertEquals(2, Configuration.getInterstitialRequestCount(main));
    }

    private static void closeDescription(MainActivity main, int id) {
        main.showDescription(id);
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) != null);
        main.hideDescriptionView(null);
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.DESCRIPTION_TAG) == null);
    }
}
