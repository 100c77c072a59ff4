/*
 * Hosts the main navigation screen and serves as the billing, navigation and back-handling bridge
 * that RingingApplication exposes to the rest of the app. onCreate counts the session, inflates
 * the layout, starts the Play Billing connection and registers itself with RingingApplication. It
 * then either hands off to AlarmActivity when sleep mode is on, or finishes first-run setup and
 * shows its prompts. Billing runs as a chain of async callbacks: connection, in-app product
 * details, subscription details, in-app purchases and then subscription purchases, each step
 * starting the next. Purchase flows end in onPurchasesUpdated, and goTo can leave a value in
 * pendingResults for the destination screen to read through getValueForScreen.
 */
package com.weltato.newringingclock

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import billing.BillingManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import binding.ActivityMainBinding
import hooks.AppHooks
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weltato.newringingclock.alarm.AlarmActivity
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.setup.RingsProvider
import com.weltato.newringingclock.wallpaper.WallpaperLauncher
import scope.AppScope
import state.AppState
import com.google.android.gms.ads.AdRequest
import androidx.appcompat.app.AlertDialog
import java.util.ArrayList
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import task.ScheduleTask
import scheduler.Scheduler
import app.ui.util.DebugLogger
import app.ui.util.ScreenHost
import app.ui.util.emptyString
import ringing.BaseRingingActivity
import ringing.RingingPreferences
import com.google.android.play.core.review.ReviewManagerFactory

class MainActivity : BaseRingingActivity(), BillingManager, ScreenHost,
    PurchasesUpdatedListener, AppHooks {

    /**
     * Set only after a launched review flow completes, so it stops repeat review prompts for the
     * rest of this activity's life even before the rated preference is read again.
     */
    private var reviewRequested = false
    private lateinit var binding: ActivityMainBinding
    /**
     * Stays null until setup reports OK, so purchase launches and purchase queries made before
     * then, or after onDestroy, do nothing through the safe calls.
     */
    private var billingClient: BillingClient? = null
    /**
     * Filled by both detail queries, in-app products first and then the subscription, and searched
     * by product id in subscriptionPrice, launchSubscription and launchNoAdsPurchase.
     */
    private val productDetails: MutableList<ProductDetails> = ArrayList()
    /**
     * Values handed to a destination by goTo, keyed by the destination's navigation id, until
     * getValueForScreen reads them.
     */
    private val pendingResults = mutableMapOf<Int, Any?>()
    private var navController: NavController? = null
    /**
     * Destinations that goTo opens with the slide animations from premiumAnimationOptions instead
     * of the default transition.
     */
    private val premiumScreenIds = listOf(
        R.id.navigation_paywall,
        R.id.navigation_onboarding_page_1,
        R.id.navigation_onboarding_page_2,
        R.id.navigation_onboarding_page_3,
        R.id.navigation_onboarding_page_4,
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = RingingApplication.preferences
        // The count is incremented before anything else, so requestReviewIfDue sees the current
        // launch included: the first launch stores 1, the second stores 2.
        val sessions = preferences.getSessionCount() + 1
        preferences.setSessionCount(sessions)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The billing connection starts before the sleep check, so it is already underway even
        // when this activity finishes immediately below.
        connectBillingClient()
        RingingApplication.billing = this
        RingingApplication.navController = this

        // Looked up after setContentView because the fragment container only exists once the
        // inflated layout is attached.
        navController =
            Navigation.findNavController(this, R.id.mainActivityFragmentContainer)

        hideSystemUi()
        // In sleep mode the alarm screen replaces this one, and the early return skips first-run
        // setup, the battery and manufacturer prompts, and the remote config fetch.
        if (preferences.isSleep()) {
            val intent = Intent(this, AlarmActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        // Runs once per install: each ring time from RingsProvider gets its checked state set to
        // its default, and the saved flag keeps later launches from overwriting the user's
        // choices.
        if (!preferences.isTimesSaved()) {
            val cities = RingsProvider().getRingTimes(this)
            for (time in cities) {
                preferences.setTimeChecked(time.label, time.isDefault)
            }
            preferences.setTimesSaved(true)
        }
        requestBatteryOptimizationExemption()
        showXiaomiDialog()
        fetchRemoteConfig()
    }

    private fun fetchRemoteConfig() {
        DebugLogger.logRingingTest(this, "activateRemoteConfig")
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(300)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // True when newly fetched values were activated by this call, false when the
                    // already active values were kept.
                    val updated: Boolean = task.result
                    val subscriptionsEnabled: Boolean =
                        remoteConfig.getBoolean("subscriptions_enabled")
                    DebugLogger
                        .logRingingTest(this, "Config params updated: $updated")
                    DebugLogger.logRingingTest(
                        this,
                        "Subscriptions enabled: " + subscriptionsEnabled
                    )
                    // The remote subscriptions_enabled flag is written through setShakeToSnooze
                    // each time the fetch succeeds, and nothing is written when it fails.
                    RingingApplication.preferences.setShakeToSnooze(subscriptionsEnabled)
                } else {
                    DebugLogger.logRingingTest(this, "Config fetch failed")
                }
            }
    }

    private fun loadBannerAd() {
        binding.mainActivityBannerAV.loadAd(AdRequest.Builder().build())
    }

    override fun onAdsInitialized() {
    }

    /**
     * The value is stored without type checks, so the caller's T must match what goTo stored for
     * this id. With remove false the entry stays and a later call gets it again.
     */
    override fun <T : Any?> getValueForScreen(id: Int, remove: Boolean): T? {
        val value = pendingResults[id]
        if (remove) {
            pendingResults.remove(id)
        }
        return value as T?
    }

    override fun requestReviewIfDue() {
        if (reviewRequested) {
            return
        }
        val preferences = RingingApplication.preferences
        val sessions = preferences.getSessionCount()
        // Because && binds tighter than ||, the second session always qualifies, while sessions
        // after the sixth qualify only if the app is not yet marked rated. For example, session 2
        // asks even when rated, session 5 never asks, and session 7 asks only when unrated.
        if (sessions == 2 || sessions > 6 && !preferences.isRated()) {
            runOnUiThread {
                requestReview(preferences)
            }
        }

    }

    override fun setAnimating(isAnimating: Boolean) {
        // May be called before the layout has been inflated
        if (!::binding.isInitialized) {
            return
        }
        // The banner's visibility follows the animating flag, but for premium users the else
        // branch below overrides it to hidden.
        binding.mainActivityBannerAV.visibility = if (isAnimating) View.VISIBLE else View.GONE

        // A fresh ad request is made on every call for non-premium users, whatever the flag's
        // value.
        if (!isPremium()) {
            runOnUiThread {
                loadBannerAd()
            }
        } else {
            binding.mainActivityBannerAV.visibility = View.GONE
        }
    }


    /**
     * Publicly readable but only replaced through setBackAction, and onBackPressed reads it to
     * decide between running it and finishing the activity.
     */
    var backCallback: (() -> Unit)? = null
        private set

    override fun setBackAction(callback: (() -> Unit)?) {
        backCallback = callback
    }

    fun isPremium(): Boolean {
        val app = RingingApplication.preferences
        val premium = app.isPremium()
        return premium
    }

    private fun connectBillingClient() {
        // Guards against a second connection, but only once setup has succeeded, because the field
        // is assigned only in the OK branch below.
        if (billingClient != null) {
            return
        }
        val internalClient = BillingClient
            .newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        internalClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any other response code the client is left unassigned and the detail and
                // purchase queries never run.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient = internalClient
                    queryInAppDetails(internalClient)
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun queryInAppDetails(
        billingClient: BillingClient,
    ) {
        val queryInAppsProduct = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("lamp")
                .setProductType(BillingClient.ProductType.INAPP)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("no_ads")
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val inAppsQueryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                queryInAppsProduct
            )
            .build()

        billingClient.queryProductDetailsAsync(
            inAppsQueryParams
        ) { inAppsResult, inAppsDetailsList ->
            DebugLogger.logRingingTest(
                this@MainActivity,
                "${inAppsResult} productDetailsList $inAppsDetailsList"
            )
            // The list is appended without an error check, so when the query fails the in-app
            // details are simply absent. The subscription query still follows.
            productDetails.addAll(inAppsDetailsList)
            querySubscriptionDetails(billingClient)
        }

    }

    private fun querySubscriptionDetails(
        billingClient: BillingClient,
    ) {
        val queryProduct =
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("content_monthly_5")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )

        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(queryProduct)
            .build()

        billingClient.queryProductDetailsAsync(
            queryParams
        ) { subsResult, subsDetailsList ->
            DebugLogger
                .logRingingTest(this@MainActivity, "$subsResult subsDetailsList $subsDetailsList")
            productDetails.addAll(subsDetailsList)
            // Purchases are queried only after both detail queries return, which completes the
            // chain started by connectBillingClient.
            queryInAppPurchases()
        }
    }


    private fun queryInAppPurchases() {
        val params =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
        billingClient?.queryPurchasesAsync(
            params.build()
        ) { billingResult, purchasesList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // True when at least one in-app purchase is in the PURCHASED state, and pending
                // purchases do not count. The result is stored through setNotificationEnabled.
                val hasPremium = purchasesList
                    .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .isNotEmpty()
                RingingApplication.preferences.setNotificationEnabled(hasPremium)
                DebugLogger.logRingingTest(
                    this@MainActivity,
                    "has premium : " + hasPremium
                )
                for (purchase in purchasesList) {
                    DebugLogger
                        .logRingingTest(this@MainActivity, "payed purchase : $purchase")
                    acknowledgePurchase(purchase)
                }
            }
            // Called outside the OK check, so subscription purchases are still queried when the
            // in-app purchase query fails.
            querySubscriptionPurchases()
        }
    }


    private fun querySubscriptionPurchases() {
        val params =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
        billingClient?.queryPurchasesAsync(
            params.build()
        ) { billingResult, purchasesList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only a completed purchase whose products include content_monthly_5 counts, so a
                // pending subscription leaves this false.
                val hasActiveSubscription = purchasesList
                    .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .any { it.products.contains("content_monthly_5") }
                // Reports the restored state to any caller still waiting from launchSubscription,
                // as well as storing it through setShowSeconds.
                subscriptionCallback?.invoke(hasActiveSubscription)
                RingingApplication.preferences.setShowSeconds(hasActiveSubscription)
                DebugLogger.logRingingTest(
                    this@MainActivity,
                    "hasActiveSubscription : " + hasActiveSubscription
                )
                for (purchase in purchasesList) {
                    DebugLogger
                        .logRingingTest(this@MainActivity, "payed purchase : $purchase")
                    // acknowledgePurchase skips anything not in the PURCHASED state or already
                    // acknowledged, so every listed purchase can be passed in.
                    acknowledgePurchase(purchase)
                }
            }
        }
    }


    private fun setPurchaseProgress(visible: Boolean) {
        // A UI update is posted only when the requested state differs from the current visibility,
        // which avoids redundant posts from repeated calls.
        if ((binding.purchaseProgressBar.visibility == View.VISIBLE) != visible) {
            runOnUiThread {
                binding.purchaseProgressBar.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The same slide-in and slide-out pair is used for both forward and pop transitions.
     */
    private fun premiumAnimationOptions() = NavOptions
        .Builder()
        .setEnterAnim(R.anim.slide_in_left)
        .setExitAnim(R.anim.slide_out_left)
        .setPopEnterAnim(R.anim.slide_in_left)
        .setPopExitAnim(R.anim.slide_out_left)
        .build()

    override fun goTo(route: Int, result: Any?) {
        if (premiumScreenIds.contains(route)) {
            navController?.navigate(route, null, premiumAnimationOptions())
        } else {
            navController?.navigate(route)
        }
        // Clears the previous screen's back handler, so Back finishes the activity until the new
        // screen registers its own.
        setBackAction(null)
        // A null result leaves any value already stored for this route untouched instead of
        // clearing it.
        result?.let {
            pendingResults[route] = it
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        // Pending or other non-PURCHASED states only hide the progress bar, since there is nothing
        // to acknowledge yet.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                DebugLogger
                    .logRingingTest(this@MainActivity, "purchase will be acknowledged $purchase")
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                // The progress bar is hidden when the acknowledgement callback arrives, whatever
                // its result. A purchase that is already acknowledged takes neither branch, so the
                // bar is left as it is.
                billingClient?.acknowledgePurchase(
                    acknowledgePurchaseParams.build(),
                ) {
                    DebugLogger
                        .logRingingTest(this@MainActivity, "purchase acknowledge result $it")
                    setPurchaseProgress(false)
                }
            }
        } else {
            setPurchaseProgress(false)
        }
    }


    private fun requestReview(preferences: RingingPreferences) {

        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                // The completion listener fires however the flow ended, so the app is marked rated
                // once the flow completes, whether or not a rating was actually given.
                flow.addOnCompleteListener { _ ->
                    reviewRequested = true
                    preferences.setRated(true)
                }
            }
        }
    }

    private fun requestBatteryOptimizationExemption() {
        // The exemption request and isIgnoringBatteryOptimizations exist only from API 23, and
        // older versions skip the prompt entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent()
            val packageName = this.packageName

            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            // The settings request is opened on every launch until the app is exempt, and nothing
            // happens once it already is.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }
        }
    }


    private fun showXiaomiDialog() {
        // The dialog appears only for this one manufacturer, and only until its positive button
        // has been pressed once.
        if ("xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
            if (RingingApplication.preferences.isAutostartDialogShown()) {
                return
            }
        } else {
            return
        }

        AlertDialog.Builder(this)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage(R.string.dialog_xiaomi)
            .setPositiveButton(R.string.alarm_button_allow) { _, _ ->
                RingingApplication.preferences.setAutostartDialogShown(true)

                // The explicit component may not exist on a given device, and startActivity would
                // then throw. The exception is caught so the tap cannot crash the activity.
                try {
                    val intent = Intent()

                    intent.component = ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }.show()
    }

    override fun subscriptionPrice(): String {
        val subscriptionProduct = productDetails.firstOrNull {
            it.productId == "content_monthly_5"
        }
        // Uses the first offer and its first phase with a non-zero price, which skips free trial
        // phases. For phases priced 0 and then 4,990,000 micros, the second phase's formatted
        // string is returned.
        val formattedPrice =
            subscriptionProduct?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull {
                it.priceAmountMicros > 0
            }?.formattedPrice
        // An empty string is returned when details have not loaded or no paid phase exists.
        return formattedPrice ?: String.emptyString

    }

    @Suppress( "DEPRECATION")
    fun hideSystemUi() {
        // Immersive sticky mode hides the status and navigation bars, and the layout flags keep
        // content laid out as if the bars were gone. onResume applies it again each time.
        binding.root.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    }

    /**
     * Set by launchSubscription and invoked with the outcome by onPurchasesUpdated or
     * querySubscriptionPurchases. It is never cleared, so it can be invoked again later.
     */
    private var subscriptionCallback: ((Boolean) -> Unit)? = null
    override fun launchSubscription(callback: (Boolean) -> Unit) {
        // The progress bar is shown before the product lookup. When the subscription details are
        // missing, the run block below hides it again and reports false at once.
        setPurchaseProgress(true)
        subscriptionCallback = callback
        val subscriptionProduct = productDetails.firstOrNull {
            it.productId == "content_monthly_5"
        }
        subscriptionProduct?.let {
            it.subscriptionOfferDetails?.let { list ->
                val offerToken = list[0].offerToken
                offerToken?.let { token ->
                    val params =
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(subscriptionProduct)
                                .setOfferToken(token)
                                .build()
                        )

                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(params)
                        .build()
                    billingClient?.launchBillingFlow(this@MainActivity, flowParams)

                }
            }
        } ?: run {
            setPurchaseProgress(false)
            callback(false)
        }
    }


    /**
     * Does nothing, and shows no progress, when the no_ads details have not been loaded.
     */
    override fun launchNoAdsPurchase() {
        val noAds = productDetails.firstOrNull { it.productId == "no_ads" }

        noAds?.let {
            setPurchaseProgress(true)
            val params = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .build()
            )

            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(params)
                .build()
            billingClient?.launchBillingFlow(this@MainActivity, flowParams)
        }
    }



    override fun onPause() {
        super.onPause()
        AppState.setPaused(applicationContext, true)
        // Leaving the foreground marks the app paused in AppState and hands a new ScheduleTask to
        // Scheduler.
        Scheduler.schedule(ScheduleTask(), this)
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // Invokes the stop action only if WallpaperLauncher currently holds one.
        WallpaperLauncher.stopAction?.invoke()
    }

    override fun onBackPressed() {
        val callback = backCallback
        when {
            callback == null -> {
                finish()
            }

            else -> {
                // The registered screen handler replaces the default finish. goTo clears it on
                // every navigation.
                callback.invoke()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The field is also cleared, so late billing callbacks and purchase launches after
        // destruction find no client.
        billingClient?.endConnection()
        billingClient = null
    }


    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        DebugLogger.logRingingTest(
            this@MainActivity,
            "$billingResult onPurchasesUpdated $purchases"
        )
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            val purchased = purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // The preference is only written when there is a definite answer: true if something
            // was purchased, false if the list is empty. A list holding only pending purchases
            // leaves it unchanged.
            if (purchased.isNotEmpty() || purchases.isEmpty()) {
                RingingApplication.preferences.setNotificationEnabled(purchased.isNotEmpty())
            }
            if (purchased.isNotEmpty()) {
                binding.mainActivityBannerAV.visibility = View.GONE
            }
            when {
                // no_ads is checked first, so if one update contains both products the app
                // navigates to settings and subscriptionCallback is not invoked.
                purchased.any { it.products.contains("no_ads") } -> {
                    goTo(R.id.navigation_settings)
                }

                purchased.any { it.products.contains("content_monthly_5") } -> {
                    subscriptionCallback?.invoke(true)
                }

                else -> Unit
            }
            // Acknowledgement runs in AppScope's coroutine instead of inline in the listener, and
            // every purchase in the list is passed through the state checks in
            // acknowledgePurchase.
            AppScope.get().launch {
                for (purchase in purchases) {
                    acknowledgePurchase(purchase)
                    DebugLogger
                        .logRingingTest(this@MainActivity, "purchase updated $purchase")
                }
            }
        } else {
            // Any failure, such as a cancelled flow or an error code, hides the progress bar and
            // reports false to a waiting subscription caller.
            setPurchaseProgress(false)
            subscriptionCallback?.invoke(false)
        }
    }


}
