/*
 * Checks the user's existing Google Play purchases and reports which premium types they hold.
 * checkPermissions stores the caller's callback and builds a BillingClient whose events come back
 * to the companion object. When setup finishes with OK, queryPurchases runs in a coroutine,
 * gathers subscription and one-time purchases, and maps completed ones to PremiumType values. All
 * state lives in the companion, so the client and callback are shared process-wide, and a later
 * checkPermissions call replaces both. checkPermissions must run before any setup result or
 * queryPurchases call, because the callback is lateinit.
 */
package com.bravolor.mainmodel.billing

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class BillingManager {

    /**
     * Receives one outcome per check: false with an empty set when there is no context or setup
     * fails, and true with the premium types found otherwise.
     */
    interface PermissionsCallback {
        fun onFinish(result: Boolean, skuSet: Set<PremiumType>)
    }

    /**
     * Implements both billing listeners itself, so the client's setup, disconnect and
     * purchase-update events all arrive here.
     */
    companion object : PurchasesUpdatedListener, BillingClientStateListener {
        const val SKU_SMALL = "donate_small"
        const val SKU_MEDIUM = "donate_medium"
        const val SKU_LARGE = "donate_large"
        const val SKU_XL = "donate_xl"
        const val SKU_XXL = "donate_xxl"
        const val SKU_REMOVE_ADS = "remove_ads"
        const val SKU_STANDARD = "sub_standard"
        const val SKU_PRO = "sub_pro"
        /**
         * Stays null until startBillingServiceConnection builds it; the null-safe calls then do
         * nothing.
         */
        private var billingClient: BillingClient? = null

        val INAPP_SKUS = listOf(
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_SMALL).setProductType("inapp").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_MEDIUM).setProductType("inapp").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_LARGE).setProductType("inapp").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_XL).setProductType("inapp").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_XXL).setProductType("inapp").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_REMOVE_ADS).setProductType("inapp").build(),
        )

        val SUBS_SKUS = listOf(
                QueryProductDetailsParams.Product.newBuilder().setProductId("test_sub").setProductType("subs").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_STANDARD).setProductType("subs").build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_PRO).setProductType("subs").build(),
        )

        private var skuSet: Set<PremiumType> = mutableSetOf()
        /**
         * Only one caller is tracked; the most recent checkPermissions callback receives every
         * later result.
         */
        private lateinit var permissionsCallback: PermissionsCallback

        private fun connectToBillingService() {
            Timber.v("connectToBillingService: isReady:${billingClient?.isReady}")
            try {
                billingClient?.startConnection(this)
            }
            catch(e: Exception) {
                // Failures from startConnection are recorded in Crashlytics and not rethrown, and
                // that attempt sends no result to the callback.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        suspend fun queryPurchases() {
            val combinedPurchasesList: MutableSet<Purchase> = HashSet()
            // With no client, both results are null, so the check reports true with an empty set.
            val resultSubs = billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build())
            val resultInApp = billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build())
            resultSubs?.let { list -> combinedPurchasesList.addAll(list.purchasesList) }
            resultInApp?.let { list -> combinedPurchasesList.addAll(list.purchasesList) }
            Timber.v("queryPurchases: ${combinedPurchasesList.size}")
            val skuSet: MutableSet<PremiumType> = mutableSetOf()

            // Only completed purchases grant a premium type; unknown products map to Old
            combinedPurchasesList.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED)
                    // Only the first product of each purchase decides its type, e.g. a PURCHASED
                    // donate_small becomes Old(sku = "donate_small").
                    when (purchase.products[0]) {
                        BillingManager.SKU_STANDARD -> skuSet.add(PremiumType.Standard)
                        BillingManager.SKU_PRO -> skuSet.add(PremiumType.Pro)
                        else -> skuSet.add(PremiumType.Old(sku = purchase.products[0]))
                    }
            }
             // Reports true even when nothing was bought; an empty set means no completed
             // purchases.
             permissionsCallback.onFinish(true, skuSet)
        }

        private fun startBillingServiceConnection(context: Context?) {
            if(context == null) {
                permissionsCallback.onFinish(false, emptySet())
                return
            }
            Timber.v("startBillingServiceConnection")
            // BillingClient's builder requires pending purchases to be enabled before build();
            // here they are enabled for one-time products.
            billingClient = BillingClient.newBuilder(context).setListener(this@Companion).enablePendingPurchases(
                    PendingPurchasesParams.newBuilder().enableOneTimeProducts().enableOneTimeProducts().build()
            ).build()
            connectToBillingService()
        }

        fun checkPermissions(context: Context?, permissionsCallback: PermissionsCallback) {
            this.permissionsCallback = permissionsCallback
            startBillingServiceConnection(context)
        }

        fun endConnection() {
            // Skips clients that are not ready, including a null client.
            if(billingClient?.isReady == true)
                billingClient?.endConnection()
        }

        override fun onBillingServiceDisconnected() {
            // Reconnects on the same client; a successful reconnect triggers
            // onBillingSetupFinished again, and with it another query and callback.
            connectToBillingService()
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            if(responseCode != BillingClient.BillingResponseCode.OK) {
                permissionsCallback.onFinish(false, emptySet())
                return
            }

            Timber.v("onBillingSetupFinished: $responseCode - $debugMessage")
            // queryPurchasesAsync suspends while this listener does not, so the query runs in a
            // GlobalScope coroutine on Dispatchers.Default, and onFinish is called from that
            // background thread.
            GlobalScope.launch {
                queryPurchases()
            }
        }

        override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        }

    }

}
