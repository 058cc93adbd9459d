/*
 * Shows a full-screen donation dialog with two subscription plans, connects to Google Play Billing
 * and reflects the user's current purchases. Creating the dialog builds the billing client and
 * connects. When setup finishes, a background coroutine loads product details into a cache, fills
 * in the price and free-trial text on the main thread, then queries owned purchases, acknowledges
 * them and redraws the plan highlights. Tapping a card either launches a purchase flow for that
 * plan or, when the other plan is already held, first sends the user to the Play subscription
 * page. Purchase results arrive in onPurchasesUpdated, which processes them and offers to restart
 * the app.
 */
package com.bravolor.mainmodel.dialogs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.bravolor.mainmodel.MainActivity
import com.bravolor.model.R
import com.bravolor.model.databinding.DonateAdvancedDialogV5OnlySubsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The fragment is its own purchases listener, billing connection listener and click listener, so
 * every billing callback and every card tap lands in this class.
 */
class DonateManagerV5KtOnlySubs : DialogFragment(), PurchasesUpdatedListener,
    BillingClientStateListener,View.OnClickListener {

    companion object {
        /**
         * Takes no arguments; all state is built when the dialog is created.
         */
        fun newInstance() = DonateManagerV5KtOnlySubs()
    }


    /**
     * Inflated in onCreateDialog; every later view update goes through safe calls, so those
     * updates do nothing while this is null.
     */
    private var binding: DonateAdvancedDialogV5OnlySubsBinding? = null
    /**
     * Created in startBillingServiceConnection; calls made before that are skipped by the safe
     * calls and yield null results.
     */
    private var billingClient: BillingClient? = null

    /**
     * Cache of product details keyed by product id, filled by querySkuDetailsAsync. getDetails,
     * getFreeTrialDetails, the plan purchase paths and acknowledgePurchase all read it, so they
     * see nothing until the detail queries have run.
     */
    private val skusWithSkuDetails: MutableMap<String, ProductDetails> = mutableMapOf()

    /**
     * Purchases in the PURCHASED state from the latest query or update. It is cleared at the start
     * of queryPurchases, so it only reflects what Play returned most recently; processPurchases on
     * an update only adds to it.
     */
    private val purchaseSet:MutableSet<Purchase> = mutableSetOf()


    /**
     * The product ids here must match those configured in the Play Console; the detail and
     * purchase lookups are keyed by them.
     */
    val SKU_SMALL = "donate_small"
    val SKU_MEDIUM = "donate_medium"
    val SKU_LARGE = "donate_large"
    val SKU_XL = "donate_xl"
    val SKU_XXL = "donate_xxl"
    val SKU_REMOVE_ADS = "remove_ads"

    val SKU_STANDARD = "sub_standard" //  sub_standard: standard
    val SKU_PRO = "sub_pro" //  sub_pro: pro

    /**
     * One-time products queried on setup; any of them owned makes updateState show the old plan
     * card.
     */
    private val INAPP_SKUS = listOf<QueryProductDetailsParams.Product>(
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_SMALL).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_MEDIUM).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_LARGE).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_XL).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_XXL).setProductType(BillingClient.ProductType.INAPP).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_REMOVE_ADS).setProductType(BillingClient.ProductType.INAPP).build()
    )
    /**
     * Subscription products queried on setup; only SKU_STANDARD and SKU_PRO are shown or bought by
     * this dialog.
     */
    private val SUBS_SKUS = listOf<QueryProductDetailsParams.Product>(
        QueryProductDetailsParams.Product.newBuilder().setProductId("test_sub").setProductType(BillingClient.ProductType.SUBS).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_STANDARD).setProductType(BillingClient.ProductType.SUBS).build(),
        QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_PRO).setProductType(BillingClient.ProductType.SUBS).build()
    )

    /**
     * Suspends until Play answers; a non-OK answer is only logged, so the purchase stays
     * unacknowledged until a later query retries it.
     */
    private suspend fun acknowledge(purchaseToken:String) {
        Timber.v("acknowledge")

        val params =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken).build()
        // Null when the billing client has not been created yet, in which case nothing is logged.
        val result = billingClient?.acknowledgePurchase(params)
        result?.let {
            Timber.v("acknowledgePurchase: ${it.responseCode}")
            if (it.responseCode != BillingResponseCode.OK) {
                Timber.v("BillingClient: Failed to acknowledge purchase $result")
            }
        }

    }

    private suspend fun acknowledgePurchase(purchase:Purchase) {
        Timber.v( "acknowledgePurchase...")
        // Looks up details by the first product id only. This depends on the detail queries having
        // filled the cache first, which onBillingSetupFinished ensures by querying details before
        // purchases.
        val skuDetails = skusWithSkuDetails[purchase.products[0]]
        if (skuDetails == null) {
            Timber.v("BillingClient: Could not find SkuDetails to acknowledge purchase")
            // Purchases whose product is not in the cache are left unacknowledged.
            return
        }
        // Already-acknowledged purchases, such as ones reloaded on a later open, are skipped, so
        // each token is acknowledged at most once per success.
        if (!purchase.isAcknowledged) {
            val purchaseToken = purchase.purchaseToken
            acknowledge(purchaseToken)
        }
    }


    /**
     * Reached from the close button in onClick.
     */
    private fun close() {

        dismiss()

    }

    /**
     * Used for the first connection and again after a disconnect; the outcome arrives in
     * onBillingSetupFinished or onBillingServiceDisconnected.
     */
    private fun connectToBillingService() {

        val isReady = billingClient?.isReady
        Timber.v("connectToBillingService: isReady:%s",isReady)

        billingClient?.startConnection(this)

    }

    /**
     * Price and readable billing period of the highest priced offer of a subscription.
     */
    private suspend fun getDetails(sku:String):Pair<String?,String>? {
        // Picks the offer whose first pricing phase is the most expensive, and reads price and
        // period from that phase. For example, offers whose first phases cost 0 and 4,990,000
        // micros give the 4,990,000 offer, so a free-trial offer is passed over. An offer with a
        // missing price counts as 0.
        skusWithSkuDetails[sku]?.let { details ->

            val subscriptionOfferDetails =
                details.subscriptionOfferDetails?.maxByOrNull { subs ->
                    subs.pricingPhases.pricingPhaseList.first()?.priceAmountMicros ?: 0L
                }
            if (subscriptionOfferDetails != null) {

                // Falls back to a monthly period when the phase has none.
                val billingPeriod =
                    subscriptionOfferDetails.pricingPhases?.pricingPhaseList?.first()?.billingPeriod ?: "P1M"

                val priceText = subscriptionOfferDetails.pricingPhases?.pricingPhaseList?.first()?.formattedPrice

                val billingPeriodText = getFriendlyBillingPeriod(billingPeriod)

                return Pair(priceText,billingPeriodText)

            }

        }

        // Null when the product is not cached or has no subscription offers; updateDetails then
        // leaves the price text untouched.
        return null

    }


    /**
     * Readable billing period of the first free offer of a subscription, or null if there is none.
     */
    private suspend fun getFreeTrialDetails(sku:String):String? {
        // Finds the first offer whose first phase costs exactly 0 micros. A missing price is
        // treated as 1 so that it never counts as free.
        skusWithSkuDetails[sku].let { details ->

            val subscriptionOfferDetails =
                details?.subscriptionOfferDetails?.find { subs ->
                    (subs.pricingPhases.pricingPhaseList.first()?.priceAmountMicros ?: 1L) == 0L
                }
            if (subscriptionOfferDetails != null) {

                val billingPeriod =subscriptionOfferDetails.pricingPhases?.pricingPhaseList?.first()?.billingPeriod ?: "P1M"
                val billingPeriodText = getFriendlyBillingPeriod(billingPeriod)

                // For "P7D" this gives the count 7 with the plural day word.
                return billingPeriodText

            }

        }

        // Null when the product is not cached or has no free first phase; updateDetails then hides
        // the trial rows.
        return null

    }

    /**
     * Turns a period such as "P1M" into readable text.
     */
    private fun getFriendlyBillingPeriod(billingPeriod:String) : String {

        // Reads fixed character positions of an ISO 8601 period. For "P1M", index 1 is '1' (the
        // count) and index 2 is 'M' (the unit); any string shorter than three characters throws
        // here.
        val unit = billingPeriod[2]
        val period = billingPeriod[1]

        val billingPeriodText = context?.let {

            // Year and week give only the unit word with no count. Day and month add the count and
            // choose the singular or plural word depending on whether the count is '1'. Any other
            // unit falls back to the month word.
            when (unit) {
                'Y' -> it.getString(R.string.year)
                'W' -> it.getString(R.string.week)
                'D' -> "${if (period == '1') " $period ${it.getString(R.string.day)}" else "$period ${it.getString(R.string.days)}"}"
                'M' -> "${if (period == '1') "$period ${it.getString(R.string.month)}" else "$period ${it.getString(R.string.months)}"}"
                else -> it.getString(R.string.month)
            }

        } ?: ""

        // Empty when the fragment is not attached to a context.
        return billingPeriodText

    }



    /**
     * Scans every pricing phase of every offer and keeps the token of the offer that contains the
     * cheapest single phase. For example, offer A with phases [0, 4,990,000] beats offer B with
     * [5,990,000], because A's free phase is the lowest. An empty list returns an empty token.
     */
    private fun leastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>): String {
        var leastPriced = ""
        var leastPay = Int.MAX_VALUE
        if (offerDetails.isNotEmpty()) {
            for (offerDetail in offerDetails) {
                for (price in offerDetail.pricingPhases.pricingPhaseList) {
                    // A strict less-than keeps the earlier offer when two phases cost the same.
                    if (price.priceAmountMicros < leastPay) {
                        leastPay = price.priceAmountMicros.toInt()
                        leastPriced = offerDetail.offerToken
                    }
                }
            }
        }
        return leastPriced
    }

    /**
     * Opens the Play Store subscriptions page for this product and package, so the user can cancel
     * the current plan there.
     */
    private fun openSubscriptionManager(sku:String) {

        try {
            val s = "https://play.google.com/store/account/subscriptions?sku=$sku&package=${requireContext().packageName}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Devices with no app able to open the link only print the stack trace and stay on the
            // dialog.
            e.printStackTrace()
        }

    }

    /**
     * Only completed purchases are kept and acknowledged; pending ones are skipped and do not mark
     * a plan as current.
     */
    private suspend fun processPurchases(purchases:Set<Purchase>) {

        for (purchase in purchases) {

            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                purchaseSet.add(purchase)
                Timber.v("processPurchases 1: ${purchase.orderId}")
                Timber.v("processPurchases 2: ${purchase.products}")
                acknowledgePurchase(purchase)
            }

        }

    }

    /**
     * Subscription purchase. The offer token comes from leastPricedOfferToken, so an offer that
     * has a free or cheaper phase is the one bought.
     */
    private fun purchase(productDetails: ProductDetails) {

        Timber.v("offer size: ${productDetails.subscriptionOfferDetails?.size}")

        // Products without subscription offers get an empty token.
        val offerToken = productDetails.subscriptionOfferDetails?.let {

            leastPricedOfferToken(
                it
            )
        } ?: ""

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()


        // Play shows its own purchase UI; the result is delivered later to onPurchasesUpdated, so
        // only a launch failure is handled here.
        val response = billingClient?.launchBillingFlow(requireActivity(), billingFlowParams)
        val responseCode = if (response?.responseCode ==BillingResponseCode.OK ) null else response
        responseCode?.let {
            Log.e("BillingClient", "Failed to launch billing flow $it")
        }

    }


    /**
     * One-time product purchase, which needs no offer token; results also arrive in
     * onPurchasesUpdated.
     */
    private fun purchaseInApp(productDetails: ProductDetails) {

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()


        val response = billingClient?.launchBillingFlow(requireActivity(), billingFlowParams)
        val responseCode = if (response?.responseCode == BillingResponseCode.OK) null else response
        responseCode?.let {
            Log.e("BillingClient", "Failed to launch billing flow $it")
        }


    }

    fun consume(productDetails: ProductDetails) {
    }


    /**
     * Reconnects at once whenever the service drops.
     */
    override fun onBillingServiceDisconnected() {

        connectToBillingService()

    }

    /**
     * Called once the connection attempt ends. A failed setup shows Play's debug message as a
     * toast, but the queries below still run.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {

        Timber.v("onBillingSetupFinished: ${billingResult.responseCode} - ${billingResult.debugMessage}")

        if (billingResult.responseCode != BillingResponseCode.OK) {
            context?.let {

                Toast.makeText(it,billingResult.debugMessage,Toast.LENGTH_LONG).show()

            }
        }

        // Sequential order matters: details must be cached before updateDetails shows prices and
        // before queryPurchases reaches acknowledgePurchase, which skips products missing from the
        // cache.
        CoroutineScope(Dispatchers.IO).launch {

            querySkuDetailsAsync(INAPP_SKUS)
            querySkuDetailsAsync(SUBS_SKUS)

            updateDetails()

            queryPurchases()

        }


    }

    /**
     * Rebuilds the owned purchases from scratch: the field is cleared, subscriptions and one-time
     * purchases are fetched into a local set, processPurchases copies the PURCHASED ones back into
     * the field, and updateState redraws.
     */
    private suspend fun queryPurchases() {

        // This local set shadows the field of the same name; the field is reached through this.
        val purchaseSet = hashSetOf<Purchase>()
        this.purchaseSet.clear()

        val purchasesResultSubs = billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build())
        val purchasesResultInApp = billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build())

        purchasesResultSubs?.let {
            purchaseSet.addAll(it.purchasesList)
        }

        purchasesResultInApp?.let {
            purchaseSet.addAll(it.purchasesList)
        }

        Timber.v("queryPurchases: ${purchaseSet.size}")

        processPurchases(purchaseSet)

        updateState()


    }
    /**
     * Queries product details and caches them by product id.
     */
    private suspend fun querySkuDetailsAsync(skuList:List<QueryProductDetailsParams.Product>) {

        Timber.v("querySkuDetailsAsync calling....")

        // Each call sends one product list; the two lists are sent separately because each list
        // uses a single product type.
        val params = QueryProductDetailsParams.newBuilder().setProductList(skuList)

        val skuDetailsResult = billingClient?.queryProductDetails(params.build())


        // Any non-OK or null result leaves the cache unchanged, so products from an earlier
        // successful query stay available.
        when (skuDetailsResult?.billingResult?.responseCode) {

            BillingResponseCode.OK -> {

                skuDetailsResult?.productDetailsList?.forEach { productDetails ->

                    Timber.v( "querySkuDetailsAsync: ${productDetails.productId} : ${productDetails.title} : ${productDetails.name}")

                    // A product returned again replaces its earlier entry.
                    skusWithSkuDetails[productDetails.productId] = productDetails


                }

            }

        }


    }

    private fun runOldPurchase() {



    }

    /**
     * Pro plan tap. A held standard subscription must be cancelled first, so the user is sent to
     * the Play subscriptions page instead of starting a second subscription.
     */
    private fun runProSubscription() {

        val purchase = purchaseSet.firstOrNull { it.products[0] == SKU_STANDARD }
        if (purchase != null) {

            context?.let {

                val mAlert = MaterialAlertDialogBuilder(it)
                mAlert.setMessage(
                    getString(
                        R.string.cancel_current_plan_then_subscribe_new_plan,
                        "STANDARD"
                    )
                )
                mAlert.setNegativeButton(android.R.string.cancel, null)
                mAlert.setPositiveButton(android.R.string.ok) { _, _ ->
                    openSubscriptionManager(SKU_STANDARD)
                }
                mAlert.create().show()

            }

            // Returns even when no context is available, so no purchase is launched while standard
            // is held.
            return
        }

        // Does nothing when the pro details have not been loaded yet.
        skusWithSkuDetails[SKU_PRO]?.let {
            purchase(it)
        }


    }

    /**
     * Mirror of runProSubscription: a held pro subscription routes the user to cancel it before
     * standard can be bought.
     */
    private fun runStandardSubscription() {

        val purchase = purchaseSet.firstOrNull { it.products[0] == SKU_PRO }
        if (purchase != null) {

            context?.let { ctx ->

                val mAlert = MaterialAlertDialogBuilder(ctx)
                mAlert.setMessage(
                    getString(
                        R.string.cancel_current_plan_then_subscribe_new_plan,
                        "PRO"
                    )
                )
                mAlert.setNegativeButton(android.R.string.cancel, null)
                mAlert.setPositiveButton(android.R.string.ok) { _, _ ->
                    openSubscriptionManager(SKU_PRO)
                }
                mAlert.create().show()

            }

            return
        }

        // Does nothing when the standard details have not been loaded yet.
        skusWithSkuDetails[SKU_STANDARD]?.let {

            purchase(it)

        }

    }

    private fun startBillingServiceConnection() {

        Timber.v( "startBillingServiceConnection")
        // Pending purchases are enabled for one-time products. Completed purchases reach
        // onPurchasesUpdated because this fragment is the listener.
        billingClient =  BillingClient.newBuilder(requireContext())
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                       .enableOneTimeProducts().build())
            .build()
        connectToBillingService()
    }


    /**
     * Runs on the main thread because it writes views. Each price reads as price, slash and
     * period, for example "<price>/1 month".
     */
    private suspend fun updateDetails() = withContext(Dispatchers.Main) {

        getDetails(SKU_STANDARD).let { stdDetails ->

            getDetails(SKU_PRO).let { proDetails ->

                stdDetails?.let {

                    binding?.standardPlanPrice?.text = "${it.first}/${it.second}"

                }

                proDetails?.let {

                    binding?.proPlanPrice?.text = "${it.first}/${it.second}"

                }

                // The trial rows use HTML string resources taking the trial period, price and
                // billing period. Any exception while building them is swallowed, which leaves the
                // rows in their current state.
                try {

                    getFreeTrialDetails(SKU_STANDARD)?.let {

                        binding?.standardPlanFreeTrial1?.text = Html.fromHtml(
                            getString(
                                R.string.sub_free_trial_text_1,
                                it,stdDetails?.first,stdDetails?.second
                            )
                        )

                        binding?.standardPlanFreeTrial2?.text = Html.fromHtml(
                            getString(
                               R.string.sub_free_trial_text_2,
                                stdDetails?.first,stdDetails?.second
                            )
                        )
                        binding?.standardPlanFreeTrial1?.visibility = View.VISIBLE
                        binding?.standardPlanFreeTrial2?.visibility = View.VISIBLE

                    } ?: let {

                        binding?.standardPlanFreeTrial1?.visibility = View.GONE
                        binding?.standardPlanFreeTrial2?.visibility = View.GONE

                    }

                } catch (e:Exception) {



                }

                try {

                    // Same handling as the standard plan, using the pro product's trial and price.
                    getFreeTrialDetails(SKU_PRO)?.let {

                        binding?.proPlanFreeTrial1?.text = Html.fromHtml(
                            getString(
                                R.string.sub_free_trial_text_1,
                                it,proDetails?.first,proDetails?.second
                            )
                        )

                        binding?.proPlanFreeTrial2?.text = Html.fromHtml(
                            getString(
                                R.string.sub_free_trial_text_2,
                                proDetails?.first,proDetails?.second
                            )
                        )
                        binding?.proPlanFreeTrial1?.visibility = View.VISIBLE
                        binding?.proPlanFreeTrial2?.visibility = View.VISIBLE

                    } ?: let {

                        binding?.proPlanFreeTrial1?.visibility = View.GONE
                        binding?.proPlanFreeTrial2?.visibility = View.GONE

                    }

                } catch (e:Exception) {



                }

            }


        }

    }


    /**
     * Highlights the current plans and shows the old plan card when an old purchase exists.
     */
    private fun updateState() = CoroutineScope(Dispatchers.Main).launch {

        Timber.v("Update state")


        // Records whether a subscription plan is current; it decides whether the old plan text is
        // shown.
        var anySet = false

        binding?.standardPlanLayout?.setBackgroundColor(Color.TRANSPARENT)
        binding?.proPlanLayout?.setBackgroundColor(Color.TRANSPARENT)


        // Matches on the first product of each purchase. The owned plan's button is hidden and its
        // label shown.
        val pro = purchaseSet.firstOrNull { it.products[0] == SKU_PRO }
        pro?.let {
            context?.let {

                anySet = true

                binding?.proPlanLayout?.setBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        R.color.current_plan_background
                    )
                )
                // Hiding the button and showing the text is never reversed in this method, so
                // these views stay switched for the life of the dialog.
                binding?.proPlanButton?.visibility = View.GONE
                binding?.proPlanText?.visibility = View.VISIBLE

            }
        }

        val standard = purchaseSet.firstOrNull { it.products[0] == SKU_STANDARD }
        standard?.let {
            context?.let {

                anySet = true

                binding?.standardPlanLayout?.setBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        R.color.current_plan_background
                    )
                )
                binding?.standardPlanButton?.visibility = View.GONE
                binding?.standardPlanText?.visibility = View.VISIBLE

            }
        }

        // Any owned one-time product counts as an old purchase and shows the old plan card.
        val old = purchaseSet.firstOrNull { it.products[0] in listOf(

            SKU_SMALL,
            SKU_MEDIUM,
            SKU_LARGE,
            SKU_XL,
            SKU_XXL,
            SKU_REMOVE_ADS

        ) }
        old?.let {

            // The old plan text is hidden when a subscription is already highlighted, so only the
            // card remains.
            binding?.oldPlanText?.visibility = if (anySet) View.GONE else View.VISIBLE
            binding?.oldPlanCardView?.visibility = View.VISIBLE
        } ?: kotlin.run {

            binding?.oldPlanCardView?.visibility = View.GONE

        }

        purchaseSet.forEach {

            Timber.v(it.products.toString())

        }


    }

    /**
     * Dispatches taps from the three plan cards and the close button registered in onCreateDialog;
     * any other view id is ignored.
     */
    override fun onClick(view: View?) {

        when (view?.id) {

            R.id.standard_plan_card_view -> {

                runStandardSubscription()

            }

            R.id.pro_plan_card_view -> {

                runProSubscription()

            }

            R.id.old_plan_card_view -> {

                runOldPurchase()

            }

            R.id.button2 -> {

                close()

            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Sets a tag on Timber.
        Timber.tag("DICTAMPSUB")


    }

    /**
     * The binding is inflated and wired before the billing connection starts, so later callbacks
     * find the views present.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = DonateAdvancedDialogV5OnlySubsBinding.inflate(requireActivity().layoutInflater)

        binding?.proPlanCardView?.setOnClickListener(this)
        binding?.standardPlanCardView?.setOnClickListener(this)
        binding?.oldPlanCardView?.setOnClickListener(this)
        binding?.button2?.setOnClickListener(this)

        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Throws if the binding failed to inflate.
            setContentView(binding?.root!!)
            setCanceledOnTouchOutside(true)
            // Makes the dialog fill the screen.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Called from inside apply, so the billing client is created while the dialog is being
            // built, on each call of onCreateDialog.
            startBillingServiceConnection()
        }

    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {

        // Only three codes do anything: a disconnect reconnects, an already-owned item re-queries
        // purchases so its plan is highlighted, and OK processes the new purchases. Every other
        // code, including a cancelled purchase, is silently ignored.
        when (billingResult.responseCode) {

            BillingResponseCode.DEVELOPER_ERROR -> {}


            BillingResponseCode.SERVICE_DISCONNECTED -> {

                connectToBillingService()

            }

            BillingResponseCode.FEATURE_NOT_SUPPORTED -> {}

            BillingResponseCode.BILLING_UNAVAILABLE -> {}

            BillingResponseCode.ERROR -> {}

            BillingResponseCode.USER_CANCELED -> {   }

            BillingResponseCode.SERVICE_UNAVAILABLE -> {}


            BillingResponseCode.ITEM_UNAVAILABLE -> {}


            BillingResponseCode.ITEM_ALREADY_OWNED -> {

                CoroutineScope(Dispatchers.IO).launch {

                    queryPurchases()

                }

            }


            BillingResponseCode.ITEM_NOT_OWNED -> {}


            BillingResponseCode.SERVICE_TIMEOUT -> {

            }

            BillingResponseCode.OK -> {

                // A null list with OK leaves the state unchanged and shows no dialog.
                if (purchases != null) {

                    // Acknowledging suspends on the network, so it runs on IO; updateState
                    // switches to the main thread itself.
                    CoroutineScope(Dispatchers.IO).launch {

                        processPurchases(purchases.toSet())

                        updateState()

                        // Shows the restart prompt on the main thread once processing is done.
                        // Confirming starts MainActivity in a fresh task, clearing the current
                        // one.
                        CoroutineScope(Dispatchers.Main).launch {

                            // No prompt is shown if the fragment has already been detached.
                            context?.let {


                                val mAlert = MaterialAlertDialogBuilder(it)
                                mAlert.setMessage(R.string.application_should_be_restarted_for_the_changes_to_take_effect)
                                mAlert.setPositiveButton(
                                    android.R.string.ok
                                ) { _: DialogInterface?, _: Int ->

                                    val startActivity = Intent(it, MainActivity::class.java)
                                    startActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    this@DonateManagerV5KtOnlySubs.startActivity(startActivity)

                                }
                                mAlert.create().show()

                            }

                        }

                    }

                }

            }

        }

    }



}
