/*
 * Opens the premium dialog from the drawer while billing is unpaid and checks what it offers. The
 * pro plan button must show, but the plan text and remove-ads checkbox must stay hidden. Tapping
 * the plan card and the remove-ads button must start no activity and leave premium unset. The
 * dialog's second button must remove the fragment.
 */
package com.bravolor.mainmodel;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.bravolor.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Premium from the drawer: the billing client answers unavailable, so nothing is owned or bought. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void premiumFromTheDrawerShowsPlansWhileBillingStaysUnpaid() {
        MainActivity main = AppLauncher.startFromLauncher(MainActivity.class);
        // Two seconds of looper time let start-up work run before the status is read; null, not
        // false, is the expected premium value.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(main.isPremium());
        assertFalse(main.isAdsRemoved());

        main.binding.navView.getMenu().performIdentifierAction(R.id.nav_premium, 0);
        // The wait needs both the dialog fragment and a toast, and the toast's text is then
        // asserted to exist.
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("donate_manager") != null
                && ShadowToast.getLatestToast() != null);
        DialogFragment donate = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("donate_manager");
        Dialog dialog = donate.getDialog();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pro_plan_button).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pro_plan_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.remove_ads_checkbox).getVisibility());

        // Both purchase controls are tapped; no activity is started for a purchase and premium
        // stays null.
        dialog.findViewById(R.id.pro_plan_card_view).performClick();
        dialog.findViewById(R.id.button_remove_ads).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(main.isPremium());

        // The fragment leaves the manager only after the looper runs, so the test waits for it to
        // be gone.
        dialog.findViewById(R.id.button2).performClick();
        AppLauncher.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("donate_manager") == null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("donate_manager"));
    }
}
