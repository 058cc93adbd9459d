/*
 * Shows a full-screen dialog of donation tiers, a remove-ads item and two subscription plans. It
 * loads their prices from the billing service, launches purchases and marks what the user already
 * owns. Creating the dialog builds a BillingClient and connects to it. When setup finishes, a
 * background coroutine loads product details into skusWithSkuDetails, fills the price labels, then
 * queries owned purchases; these are filtered and acknowledged into purchaseSet before updateState
 * redraws the owned and current-plan markers. Clicks go through onClick to the purchase launchers,
 * results return through onPurchasesUpdated, and the map and set are written on IO coroutines and
 * read on Main ones.
 */
package com.bravolor.mainmodel.dialogs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.bravolor.model.R
import com.bravolor.model.databinding.DonateAdvancedDialogV5Binding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Acts as its own purchases listener, setup listener and click handler, so one instance owns the
 * whole billing session for the dialog's life.
 */
class DonateManagerV5Kt : DialogFragment(), PurchasesUpdatedListener, BillingClientStateListener, View.OnClickListener {

    companion object {
        fun newInstance(): DonateManagerV5Kt {
            return DonateManagerV5Kt()
        }
    }

    /**
     * Set in onCreateDialog; every view update goes through binding?., so an update that runs
     * before inflation is skipped without error.
     */
    private var binding: DonateAdvancedDialogV5Binding? = null
    /**
     * Null until startBillingServiceConnection runs; until then every ?. call on it does nothing
     * and yields null results.
     */
    private var billingClient: BillingClient? = null
    /**
     * Product details keyed by productId, filled for both in-app and subscription products. It is
     * the only source for prices and for launching purchases, so a product missing here leaves its
     * label blank and its button inert.
     */
    private val skusWithSkuDetails = mutableMapOf<String, ProductDetails>()
    /**
     * Owned purchases in the purchased state. queryPurchases clears and refills it, while
     * onPurchasesUpdated only adds; every lookup matches on products[0] alone.
     */
    private val purchaseSet: MutableSet<Purchase> = mutableSetOf()

    /**
     * These ids are the keys into skusWithSkuDetails, the product ids sent to the billing service
     * and the values that onClick and updateState compare purchases against.
     */
    val SKU_SMALL = "donate_small"
    val SKU_MEDIUM = "donate_medium"
    val SKU_LARGE = "donate_large"
    val SKU_XL = "donate_xl"
    val SKU_XXL = "donate_xxl"
    val SKU_REMOVE_ADS = "remove_ads"
    val SKU_STANDARD = "sub_standard"
    val SKU_PRO = "sub_pro"

    /**
     * Built at construction from the SKU values above; Kotlin runs property initializers in
     * declaration order, so these lists must stay below those values or they would read them
     * before they are set.
     */
    private val INAPP_SKUS = listOf(
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_SMALL).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_MEDIUM).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_LARGE).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_XL).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_XXL).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_REMOVE_ADS).setProductType(BillingClient.ProductType.INAPP).build(),
    )

    /**
     * Kept in a separate request from the in-app list because a single details query must not mix
     * product types.
     */
    private val SUBS_SKUS = listOf(
        QueryProductDetailsParams.Product.newBuilder().setProductId("test_sub").setProductType(BillingClient.ProductType.SUBS).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_STANDARD).setProductType(BillingClient.ProductType.SUBS).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_PRO).setProductType(BillingClient.ProductType.SUBS).build()
    )

    /**
     * Builds a new client on each call, with this fragment as purchases listener and pending
     * purchases enabled for one-time products, then connects it.
     */
    private fun startBillingServiceConnection(){
        Timber.v("startBillingServiceConnection")
        billingClient = BillingClient.newBuilder(requireContext())
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().enableOneTimeProducts().build()
            )
            .build()
        connectToBillingService()
    }

    /**
     * Used for the first connection and again after a disconnect or a SERVICE_DISCONNECTED
     * purchase result; does nothing while the client is null.
     */
    private fun connectToBillingService() {
        Timber.v("connectToBillingService: isReady:%s", billingClient?.isReady)
        billingClient?.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.v("onBillingSetupFinished: ${billingResult.responseCode} - ${billingResult.debugMessage}")
        // A failed setup only shows the debug message; the queries below still run, and any non-OK
        // details result leaves the map unfilled, so the price labels end up blank.
        if (billingResult.responseCode !=  BillingClient.BillingResponseCode.OK) {
            // The context check covers a fragment already detached when the callback arrives.
            context?.let { Toast.makeText(it, billingResult.debugMessage, Toast.LENGTH_LONG).show() }
        }
        // Order matters: both details queries finish before updateDetails reads the map, and
        // queryPurchases runs last so acknowledgePurchase can find details for each owned product.
        CoroutineScope(Dispatchers.IO).launch {
            querySkuDetailsAsync(INAPP_SKUS)
            querySkuDetailsAsync(SUBS_SKUS)
            updateDetails()
            queryPurchases()
        }
    }

    /**
     * Reconnects straight away; the next successful setup reruns the whole details-and-purchases
     * load.
     */
    override fun onBillingServiceDisconnected() {
        connectToBillingService()
    }

    /**
     * Uses the suspending queryProductDetails extension; on a non-OK code or a null list nothing
     * is stored, otherwise each product is stored under its id.
     */
    private suspend fun querySkuDetailsAsync(skuList: List<QueryProductDetailsParams.Product>) {
        Timber.v("querySkuDetailsAsync calling....")
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(skuList)
            .build()
        // Returns without querying when no client has been built.
        val result = billingClient?.queryProductDetails(queryProductDetailsParams) ?: return
        if(result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            result.productDetailsList?.let { skuDetailsList ->
                for (skuDetails in skuDetailsList) {
                    skuDetails.subscriptionOfferDetails?.forEach {
                    }
                    Timber.v("querySkuDetailsAsync: ${skuDetails.productId} : ${skuDetails.title} : ${skuDetails.name}")

                    // An entry with the same id is overwritten, so each later setup refreshes the
                    // prices.
                    skusWithSkuDetails[skuDetails.productId] = skuDetails
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("DICTAMPSUB")
    }

    /**
     * Because billing starts here, every creation of the dialog, recreation included, builds and
     * connects a new client.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DonateAdvancedDialogV5Binding.inflate(requireActivity().layoutInflater)


        // All ten clickable views share this fragment as listener and onClick tells them apart by
        // view id, so a new button needs both a listener here and a branch there.
        binding?.proPlanCardView?.setOnClickListener(this)
        binding?.standardPlanCardView?.setOnClickListener(this)
        binding?.oldPlanCardView?.setOnClickListener(this)
        binding?.button2?.setOnClickListener(this)
        binding?.donateButtonSmall?.setOnClickListener(this)
        binding?.donateButtonMedium?.setOnClickListener(this)
        binding?.donateButtonLarge?.setOnClickListener(this)
        binding?.donateButtonXl?.setOnClickListener(this)
        binding?.donateButtonXxl?.setOnClickListener(this)
        binding?.buttonRemoveAds?.setOnClickListener(this)

        // A plain untitled dialog that fills the screen and is cancelled by a touch outside it.
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding!!.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Billing starts only after the binding exists, so callbacks that write to views find them
        // inflated.
        startBillingServiceConnection()

        return dialog
    }

    /**
     * Unknown or null ids fall through and do nothing; the five donate buttons and remove-ads use
     * the one-time flow, while the two plan cards use the subscription flow.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.standard_plan_card_view -> runStandardSubscription()
            R.id.pro_plan_card_view -> runProSubscription()
            R.id.old_plan_card_view -> runOldPurchase()
            R.id.button2 -> close()
            R.id.donate_button_small -> donate(SKU_SMALL)
            R.id.donate_button_medium -> donate(SKU_MEDIUM)
            R.id.donate_button_large -> donate(SKU_LARGE)
            R.id.donate_button_xl -> donate(SKU_XL)
            R.id.donate_button_xxl -> donate(SKU_XXL)
            R.id.button_remove_ads -> donate(SKU_REMOVE_ADS)
        }
    }

    /**
     * Switches to Main because it writes views. Subscription labels read "price/period": an offer
     * priced at its formatted price with period P1M yields that price, a slash, "1 " and the month
     * string.
     */
    private suspend fun updateDetails() {
        withContext(Dispatchers.Main) {
            binding?.apply {
                // An empty string when details are missing, so the label is cleared rather than
                // kept.
                donateSmallPrice.text = getInAppDetails(SKU_SMALL)
                donateMediumPrice.text = getInAppDetails(SKU_MEDIUM)
                donateLargePrice.text = getInAppDetails(SKU_LARGE)
                donateXlPrice.text = getInAppDetails(SKU_XL)
                donateXxlPrice.text = getInAppDetails(SKU_XXL)
                removeAdsPrice.text = getInAppDetails(SKU_REMOVE_ADS)

                val standardDetails = getDetails(SKU_STANDARD)
                val proDetails = getDetails(SKU_PRO)

                // When details are missing the plan price label keeps whatever text the layout
                // gave it.
                if (standardDetails != null) {
                    standardPlanPrice.text = "${standardDetails.first}/${standardDetails.second}"
                }

                if (proDetails != null) {
                    proPlanPrice.text = "${proDetails.first}/${proDetails.second}"
                }

                // Exceptions here are swallowed, so a failure, such as first() on an empty phase
                // list, leaves these labels unchanged and the pro block below still runs.
                try {
                    val details = getFreeTrialDetails(SKU_STANDARD)
                    if (details != null) {
                        // Format arguments are the trial period, then the regular price and
                        // period; the last two are null when getDetails returned null.
                        standardPlanFreeTrial1.text =
                            Html.fromHtml(
                                getString(
                                    R.string.sub_free_trial_text_1,
                                    details,
                                    standardDetails?.first,
                                    standardDetails?.second
                                )
                            )
                        standardPlanFreeTrial2.text = Html.fromHtml(
                            getString(R.string.sub_free_trial_text_2, standardDetails?.first, standardDetails?.second)
                        )
                        standardPlanFreeTrial1.visibility = View.VISIBLE
                        standardPlanFreeTrial2.visibility = View.VISIBLE
                    } else {
                        standardPlanFreeTrial1.visibility = View.GONE
                        standardPlanFreeTrial2.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }

                // Mirrors the standard-plan trial block for the pro plan.
                try {
                    val details = getFreeTrialDetails(SKU_PRO)
                    if (details != null) {
                        proPlanFreeTrial1.text = Html.fromHtml(
                            getString(
                                R.string.sub_free_trial_text_1,
                                details,
                                proDetails?.first,
                                proDetails?.second
                            )
                        )
                        proPlanFreeTrial2.text = Html.fromHtml(
                            getString(R.string.sub_free_trial_text_2, proDetails?.first, proDetails?.second)
                        )
                        proPlanFreeTrial1.visibility = View.VISIBLE
                        proPlanFreeTrial2.visibility = View.VISIBLE
                    } else {
                        proPlanFreeTrial1.visibility = View.GONE
                        proPlanFreeTrial2.visibility = View.GONE
                    }
                } catch (e: Exception) {

                }
            }
        }

    }

    private fun close() {
        dismiss()
    }

    /**
     * Subscription flow: picks an offer token with leastPricedOfferToken and launches billing from
     * the host activity; the outcome arrives later in onPurchasesUpdated.
     */
    private fun purchase(productDetails: ProductDetails) {
        val offerSize = productDetails.subscriptionOfferDetails?.size
        Timber.v("offer size: $offerSize")
        // An empty token is passed when the product has no subscription offers.
        val offerToken = productDetails.subscriptionOfferDetails?.let { leastPricedOfferToken(it) } ?: ""

        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()

        val productDetailsParams = listOf(params)

        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(productDetailsParams)
            .build()
        // A null client gives a null result, so nothing is launched and nothing is logged; only
        // non-OK launch codes are logged.
        val result = billingClient?.launchBillingFlow(requireActivity(), billingFlowParams)
        if (result != null && result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingClient", "Failed to launch billing flow " + result)
        }
    }

    /**
     * One-time flow, identical to purchase except that no offer token is set.
     */
    private fun purchaseInApp(productDetails: ProductDetails) {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()

        val productDetailsParams = listOf(params)

        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(productDetailsParams)
            .build()
        val result = billingClient?.launchBillingFlow(requireActivity(), billingFlowParams)
        if (result != null && result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingClient", "Failed to launch billing flow " + result)
        }
    }

    /**
     * Clears purchaseSet, then gathers owned subscriptions and in-app products into one set, so a
     * purchase no longer reported disappears from the screen state.
     */
    private suspend fun queryPurchases() {
        val purchasesList = HashSet<Purchase>()
        purchaseSet.clear()

        var result = billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build())
        var result2 = billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build())
        // A null result or list contributes nothing.
        result?.purchasesList?.let { purchasesList.addAll(it) }
        result2?.purchasesList?.let { purchasesList.addAll(it) }

        Timber.v("queryPurchases: ${purchasesList.size}")


        // Processing fills purchaseSet before updateState reads it.
        processPurchases(purchasesList)
        updateState()
    }

    /**
     * An id without loaded details does nothing.
     */
    private fun consume(sku: String) {
        skusWithSkuDetails[sku]?.let { consume(it) }
    }

    /**
     * Consumes the first owned purchase whose first product matches; the result is only logged,
     * and purchaseSet is not updated, so the item still shows as owned until the next
     * queryPurchases.
     */
    fun consume(productDetails: ProductDetails) {
        purchaseSet.find { it.products[0] == productDetails.productId }?.let { purchase ->
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient?.consumeAsync(params) { billingResult, sd ->
                Timber.v("Consume: $billingResult - $sd")
            }
        }
    }

    /**
     * Does nothing when details for the id have not loaded.
     */
    private fun donate(sku: String) {
        skusWithSkuDetails[sku]?.let { purchaseInApp(it) }
    }

    /**
     * Empty when details are missing or the product has no one-time offer, as with a subscription.
     */
    private suspend fun getInAppDetails(sku: String) : String {
        return skusWithSkuDetails[sku]?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    }

    /**
     * Picks offers whose first pricing phase costs 0 micros and returns that phase's period in
     * friendly form, e.g. P1W gives the week string; null when no such offer exists.
     */
    private suspend fun getFreeTrialDetails(sku: String) : String? {
        skusWithSkuDetails[sku]?.subscriptionOfferDetails?.filter {
            it.pricingPhases.pricingPhaseList.first()?.priceAmountMicros == 0L
        }?.forEach {
            val details = it
            val period = details.pricingPhases?.pricingPhaseList?.first()?.billingPeriod ?: "P1M"
            // This return leaves the whole function, so only the first matching offer counts.
            return getFriendlyBillingPeriod(period)
        }
        return null
    }

    /**
     * Picks the offer whose first phase costs most, so with first phases of 0 and 4990000 micros
     * the paid base offer wins over a free trial. Returns its formatted price and friendly period,
     * or null when details or subscription offers are missing.
     */
    private suspend fun getDetails(sku: String) : Pair<String?, String>? {
        skusWithSkuDetails[sku]?.let { details ->
            val infiniteOffer = details.subscriptionOfferDetails?.maxByOrNull {
                it.pricingPhases.pricingPhaseList.first()?.priceAmountMicros ?: 0L
            }
            if(infiniteOffer != null) {
                val formattedPrice = infiniteOffer.pricingPhases?.pricingPhaseList?.first()?.formattedPrice
                // Falls back to P1M when the phase has no billing period.
                val period = infiniteOffer.pricingPhases?.pricingPhaseList?.first()?.billingPeriod ?: "P1M"

                val periodValue = getFriendlyBillingPeriod(period)

                return Pair(formattedPrice, periodValue)
            }

        }

        return null
    }

    /**
     * Reads an ISO 8601 period by position: index 1 is the count and index 2 the unit. P3M gives
     * "3 " plus the months string; P1Y and any week give only the unit string; an unknown unit
     * gives the month string. It returns empty when the fragment has no context.
     */
    private fun getFriendlyBillingPeriod(period: String) : String {
        val str = period[2]
        val str2 = period[1]
        var billingPeriod: String = ""
        context?.let { c ->
            when(str) {
                'D' -> {
                    billingPeriod = if (str2 == '1') {
                        " $str2 " + c.getString(R.string.day)
                    } else {
                        "$str2 " +  c.getString(R.string.days)
                    }
                }
                'W' -> {
                    billingPeriod = c.getString(R.string.week)
                }
                'M' -> {
                    billingPeriod = if (str2 == '1') {
                        "$str2 " + c.getString(R.string.month)
                    } else {
                        "$str2 " +  c.getString(R.string.months)
                    }
                }
                'Y' -> {
                    billingPeriod = c.getString(R.string.year)
                }
                else -> {
                    billingPeriod = c.getString(R.string.month)
                }
            }
        }

        return billingPeriod
    }

    /**
     * Keeps only state 1, PURCHASED, and acknowledges each in turn; pending purchases are neither
     * shown as owned nor acknowledged until a later query or update reports them purchased.
     */
    private suspend fun processPurchases(purchases: Set<Purchase>) {
        purchases.forEach { purchase ->
            if(purchase.purchaseState == 1) {
                purchaseSet.add(purchase)

                Timber.v("processPurchases 1: $purchase")
                Timber.v("processPurchases 2: ${purchase.products}")
                acknowledgePurchase(purchase)
            }
        }
    }

    /**
     * Skips a purchase whose first product has no loaded details, which is why the details queries
     * must finish first; already acknowledged purchases are left alone.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase) {
        Timber.v("acknowledgePurchase...")

        val skuDetails = skusWithSkuDetails[purchase.products[0]]
        if (skuDetails == null) {
            Timber.v("BillingClient: Could not find SkuDetails to acknowledge purchase");
            return;
        }
        if (!purchase.isAcknowledged) {
            val token = purchase.purchaseToken
            acknowledge(token)
        }
    }

    /**
     * A non-OK result is only logged; the purchase stays unacknowledged, so the next
     * queryPurchases tries again because isAcknowledged is still false.
     */
    private suspend fun acknowledge(purchaseToken: String) {
        Timber.v("acknowledge: $purchaseToken")
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        val result = billingClient?.acknowledgePurchase(params)

        result?.let { billingResult ->
            Timber.v("acknowledgePurchase: ${billingResult.responseCode}");
            if (billingResult.responseCode !=  BillingClient.BillingResponseCode.OK) {
                Timber.v("BillingClient: Failed to acknowledge purchase $billingResult");
            }
        }
    }

    // Greys out a bought item: faded button, struck-through texts, check mark shown, price hidden
    private fun updateInAppState(button: View?, title: TextView?, description: TextView?, price: TextView?, checkBox: View?) {
        button?.alpha = 0.3f
        title?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        description?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        checkBox?.visibility = View.VISIBLE
        price?.visibility = View.GONE
    }

    /**
     * Launches on Main and returns the Job without callers waiting on it. Only the plan
     * backgrounds are reset; strike-throughs, fading and hidden prices from earlier runs are never
     * undone.
     */
    private fun updateState(): Job = CoroutineScope(Dispatchers.Main).launch {
        Timber.v("Update state")

        var sub = false
        // Zero is a fully transparent colour, clearing any earlier current-plan highlight.
        binding?.standardPlanLayout?.setBackgroundColor(0L.toInt())
        binding?.proPlanLayout?.setBackgroundColor(0L.toInt())

        // Marks pro as the current plan: highlight, button hidden, text shown; this needs a
        // context, and without one sub stays false.
        purchaseSet.find { it.products[0] == SKU_PRO }?.let {
            context?.let {
                binding?.proPlanLayout?.setBackgroundColor(ContextCompat.getColor(it, R.color.current_plan_background))
                binding?.proPlanButton?.visibility = View.GONE
                binding?.proPlanText?.visibility = View.VISIBLE
                binding?.proPlanCardView?.visibility = View.VISIBLE
                sub = true
            }
        }

        purchaseSet.find { it.products[0] == SKU_STANDARD }?.let {
            context?.let {
                binding?.standardPlanLayout?.setBackgroundColor(ContextCompat.getColor(it, R.color.current_plan_background))
                binding?.standardPlanButton?.visibility = View.GONE
                binding?.standardPlanText?.visibility = View.VISIBLE
                binding?.standardPlanCardView?.visibility = View.VISIBLE
                sub = true
            }
        }

        // The pro and standard checks above have already set sub, so this text is shown only when
        // a one-time product is owned and no plan is.
        purchaseSet.find { it.products[0] in listOf(SKU_SMALL, SKU_MEDIUM, SKU_LARGE, SKU_XL, SKU_XXL, SKU_REMOVE_ADS)}?.let {
            binding?.oldPlanText?.visibility = if(!sub) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }


        // Becomes true when any one-time product is owned.
        var bought = false;
        purchaseSet.find { it.products[0] == SKU_SMALL }?.let {
            bought = true;
            updateInAppState(binding?.donateButtonSmall, binding?.donateButtonSmallText, binding?.donateButtonSmallRemoveAdText, binding?.donateSmallPrice, binding?.donateSmallCheckbox)
        }

        purchaseSet.find { it.products[0] == SKU_MEDIUM }?.let {
            bought = true;
            updateInAppState(binding?.donateButtonMedium, binding?.donateButtonMediumText, binding?.donateButtonMediumRemoveAdText, binding?.donateMediumPrice, binding?.donateMediumCheckbox)
        }

        purchaseSet.find { it.products[0] == SKU_LARGE }?.let {
            bought = true;
            updateInAppState(binding?.donateButtonLarge, binding?.donateButtonLargeText, binding?.donateButtonLargeRemoveAdText, binding?.donateLargePrice, binding?.donateLargeCheckbox)
        }

        purchaseSet.find { it.products[0] == SKU_XL }?.let {
            bought = true;
            updateInAppState(binding?.donateButtonXl, binding?.donateButtonXlText, binding?.donateButtonXlRemoveAdText, binding?.donateXlPrice, binding?.donateXlCheckbox)
        }

        purchaseSet.find { it.products[0] == SKU_XXL }?.let {
            bought = true;
            updateInAppState(binding?.donateButtonXxl, binding?.donateButtonXxlText, binding?.donateButtonXxlRemoveAdText, binding?.donateXxlPrice, binding?.donateXxlCheckbox)
        }

        purchaseSet.find { it.products[0] == SKU_REMOVE_ADS }?.let {
            bought = true;
            // Remove-ads has no separate remove-ad line, so null is passed for it.
            updateInAppState(binding?.buttonRemoveAds, binding?.buttonRemoveAdsText, null, binding?.removeAdsPrice, binding?.removeAdsCheckbox)
        }


        // Once anything is owned, every item's remove-ad line is struck through, including items
        // not bought.
        if(bought || sub) {
            updateInAppState(null, null, binding?.donateButtonSmallRemoveAdText, null, null)
            updateInAppState(null, null, binding?.donateButtonMediumRemoveAdText, null, null)
            updateInAppState(null, null, binding?.donateButtonLargeRemoveAdText, null, null)
            updateInAppState(null, null, binding?.donateButtonXlRemoveAdText, null, null)
            updateInAppState(null, null, binding?.donateButtonXxlRemoveAdText, null, null)
            updateInAppState(null, null, binding?.buttonRemoveAdsText, null, null)
        }

        purchaseSet.forEach { purchase ->  Timber.v(purchase.products.toString()) }
    }

    /**
     * If pro is owned, the user is asked to cancel it first, and OK opens the subscription page
     * for pro; otherwise the standard purchase starts, or nothing happens when its details are
     * missing.
     */
    private fun runStandardSubscription() {
        purchaseSet.find { it.products[0] == SKU_PRO }?.let {
            context?.let {
                MaterialAlertDialogBuilder(it).apply {
                    setMessage(getString(R.string.cancel_current_plan_then_subscribe_new_plan, "PRO"))
                    setNegativeButton(android.R.string.cancel, null)
                    setPositiveButton(android.R.string.ok, { dialogInterface, i -> openSubscriptionManager(SKU_PRO) })
                }.create().show()
            }
            // Because let is inline, this return leaves runStandardSubscription, so the purchase
            // below is skipped.
            return
        }


        skusWithSkuDetails[SKU_STANDARD]?.let {
            purchase(it)
        }
    }

    /**
     * Mirrors runStandardSubscription with the plans swapped.
     */
    private fun runProSubscription() {
        purchaseSet.find { it.products[0] == SKU_STANDARD }?.let {
            context?.let {
                MaterialAlertDialogBuilder(it).apply {
                    setMessage(getString(R.string.cancel_current_plan_then_subscribe_new_plan, "STANDARD"))
                    setNegativeButton(android.R.string.cancel, null)
                    setPositiveButton(android.R.string.ok, { _,_ -> openSubscriptionManager(SKU_STANDARD)})
                }.create().show()
            }
            return
        }

        skusWithSkuDetails[SKU_PRO]?.let {
            purchase(it)
        }
    }

    /**
     * Opens the store's subscription page for the given product and this app's package; if no
     * activity can handle the intent, the stack trace is printed and nothing is shown.
     */
    private fun openSubscriptionManager(sku: String) {
        try {
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=${requireContext().packageName}")
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun runOldPurchase() {
    }

    /**
     * Scans every phase of every offer and keeps the token of the offer holding the cheapest
     * phase; the strict comparison keeps the earlier offer on ties. A trial offer with phases of 0
     * and 4990000 micros beats a base offer at 4990000, since its 0 phase is lowest.
     */
    private fun leastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>): String {
        var offerToken = ""
        var lowestPrice = Long.MAX_VALUE

        // An empty list returns the empty token.
        if (!offerDetails.isNullOrEmpty()) {
            for (offer in offerDetails) {
                for (price in offer.pricingPhases.pricingPhaseList) {
                    // Keep the token of the offer holding the cheapest pricing phase
                    if (price.priceAmountMicros < lowestPrice) {
                        lowestPrice = price.priceAmountMicros
                        offerToken = offer.offerToken
                    }
                }
            }
        }

        return offerToken
    }

    /**
     * Handles three codes; any other, user cancellation included, is ignored.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // The client lost its connection during a purchase, so reconnect; setup then
                // reloads everything.
                connectToBillingService()
            }
            BillingClient.BillingResponseCode.OK -> {
                // Adds the new purchases without clearing the set, then redraws and refreshes
                // prices.
                purchases?.let {

                    // updateState is not awaited, and updateDetails runs in its own Main
                    // coroutine.
                    CoroutineScope(Dispatchers.IO).launch {
                        processPurchases(purchases.toSet())
                        updateState()

                        CoroutineScope(Dispatchers.Main).launch { updateDetails() }
                    }
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // A full query brings the owned state up to date so the item shows as bought.
                CoroutineScope(Dispatchers.IO).launch { queryPurchases() }
            }
        }



    }
}
