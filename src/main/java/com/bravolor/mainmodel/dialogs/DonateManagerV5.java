/*
 * Holds only a purchase callback interface, reporting success or cancellation.
 */
package com.bravolor.mainmodel.dialogs;

public class DonateManagerV5
{
    public interface Listener
    {
        void  onPurchaseSucceed();
        void onPurchaseCanceled();
    }

}
