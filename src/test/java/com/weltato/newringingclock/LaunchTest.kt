/*
 * Launches MainActivity under Robolectric and follows the app from the splash through onboarding,
 * the paywall, settings and the start-up requests, checking the nav destination and the
 * preferences kept in RingingApplication. launch builds and resumes the activity and keeps its
 * controller, so a test can destroy it and launch again in the same process; the second-run checks
 * depend on this. Remote config defaults, the store's products and Build.MANUFACTURER are set per
 * test and put back in tearDown. Every click idles the main looper so navigation and billing
 * callbacks run before the next check.
 */
package com.weltato.newringingclock

import android.content.DialogInterface
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weltato.newringingclock.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * Set by launch, so it always holds the last launched activity, which is the one a test
     * destroys.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Read when JUnit makes the test instance, before the test changes it, so tearDown can restore
     * it.
     */
    private val manufacturer = Build.MANUFACTURER

    @After
    fun tearDown() {
        // Clears the defaults a test set, such as subscriptions_enabled.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        // Offers no products, undoing what subscription() offered in a test.
        BillingClient.offerProducts()
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", manufacturer)
    }

    private fun launch(): MainActivity {
        // setup runs the activity up to resumed and visible; idling then runs the work it posted,
        // while the splash still waits for its delay.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    private fun MainActivity.screen(): Int =
        Navigation.findNavController(this, R.id.mainActivityFragmentContainer).currentDestination!!.id

    private fun MainActivity.click(id: Int) {
        // The view must exist in the activity; the idle lets a click's navigation finish before
        // the screen is read.
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * 1100 ms of looper time, past the splash delay.
     */
    private fun pastSplash() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    private fun MainActivity.walkToPage4() {
        click(R.id.onboardingPage1ContinueButton)
        assertEquals(R.id.navigation_onboarding_page_2, screen())
        click(R.id.onboardingPage2ContinueButton)
        assertEquals(R.id.navigation_onboarding_page_3, screen())
        click(R.id.onboardingPage3ContinueButton)
        assertEquals(R.id.navigation_onboarding_page_4, screen())
    }

    @Test
    fun firstRunShowsSplashThenOnboardingAndSecondRunGoesToClock() {
        val activity = launch()
        assertEquals(R.id.navigation_splash, activity.screen())
        pastSplash()
        assertEquals(R.id.navigation_onboarding_page_1, activity.screen())
        activity.walkToPage4()
        // With subscriptions off, finishing onboarding goes to the clock and saves the onboarding
        // flag.
        activity.click(R.id.onboardingPage4ContinueButton)
        assertEquals(R.id.navigation_clock, activity.screen())
        assertTrue(RingingApplication.preferences.isOnboardingShown())
        // Destroying the activity leaves RingingApplication.preferences as they are, so the second
        // launch sees onboarding done.
        controller!!.pause().stop().destroy()

        val second = launch()
        assertEquals(R.id.navigation_splash, second.screen())
        pastSplash()
        // The second run still shows the splash, then goes straight to the clock.
        assertEquals(R.id.navigation_clock, second.screen())
    }

    @Test
    fun paywallAfterOnboardingWhenSubscriptionsOnWithoutProductsClosesBackToClockAndBillingEndsWithTheScreen() {
        // Makes subscriptions_enabled true, which sends page 4 to the paywall instead of the
        // clock.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("subscriptions_enabled" to true))
        val activity = launch()
        pastSplash()
        activity.walkToPage4()
        activity.click(R.id.onboardingPage4ContinueButton)
        assertEquals(R.id.navigation_paywall, activity.screen())
        // no product details from the store: subscribing ends at once, the progress does not stay
        activity.click(R.id.paywallBuyButton)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.purchaseProgressBar)!!.visibility)
        activity.click(R.id.paywallCloseButtonIV)
        assertEquals(R.id.navigation_clock, activity.screen())
        // the destroyed screen ended its billing connection: a later purchase no longer reaches it
        controller!!.pause().stop().destroy()
        BillingClient.reportPurchase("no_ads")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(RingingApplication.preferences.isPremium())
    }

    /**
     * Product details for content_monthly_5 with one offer holding one pricing phase: 4 990 000
     * micros, that is 4.99, with the given text as the formatted price.
     */
    private fun subscription(price: String) = object : ProductDetails() {
        override fun getProductId() = "content_monthly_5"
        override fun getSubscriptionOfferDetails() = listOf(object : SubscriptionOfferDetails() {
            override fun getOfferToken() = "offer"
            override fun getPricingPhases() = object : PricingPhases() {
                override fun getPricingPhaseList() = listOf(object : PricingPhase() {
                    override fun getPriceAmountMicros() = 4_990_000L
                    override fun getFormattedPrice() = price
                })
            }
        })
    }

    @Test
    fun subscribeStaysUnpaidUntilTheStoreReportsAPurchase() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("subscriptions_enabled" to true))
        BillingClient.offerProducts(subscription("4.99 EUR"))
        val activity = launch()
        pastSplash()
        activity.walkToPage4()
        activity.click(R.id.onboardingPage4ContinueButton)
        // The price label is the formatted price followed by " a month".
        assertEquals("4.99 EUR a month", activity.findViewById<TextView>(R.id.paywallPriceTV)!!.text.toString())
        activity.click(R.id.paywallBuyButton)
        // the billing flow ran and ended cancelled: the progress is gone, the paywall stays
        val progress = activity.findViewById<View>(R.id.purchaseProgressBar)!!
        assertEquals(View.GONE, progress.visibility)
        assertEquals(R.id.navigation_paywall, activity.screen())
        assertFalse(RingingApplication.preferences.isPremium())

        // The store now reports a purchase of the subscription product; after idling it is
        // acknowledged, the clock is enabled, the progress stays hidden and the app leaves the
        // paywall for the clock.
        val purchase = BillingClient.reportPurchase("content_monthly_5")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(RingingApplication.preferences.isShowClock())
        assertTrue(purchase.isAcknowledged)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(R.id.navigation_clock, activity.screen())
        // with the subscription active, page 4 goes to the clock although subscriptions are on
        activity.goTo(R.id.navigation_onboarding_page_4, null)
        shadowOf(Looper.getMainLooper()).idle()
        activity.click(R.id.onboardingPage4ContinueButton)
        assertEquals(R.id.navigation_clock, activity.screen())
    }

    @Test
    fun bannerShowsForFreeUsersAndGoesAwayAfterTheNoAdsPurchase() {
        val activity = launch()
        val banner = activity.findViewById<View>(R.id.mainActivityBannerAV)!!
        // setAnimating(true) keeps the banner visible for a free user, and after the no_ads
        // purchase it leaves the banner gone.
        activity.setAnimating(true)
        assertEquals(View.VISIBLE, banner.visibility)
        activity.goTo(R.id.navigation_settings, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping remove ads alone does not make the user premium; only the store's report of the
        // purchase does.
        activity.click(R.id.settingsRemoveAds)
        assertFalse(RingingApplication.preferences.isPremium())

        BillingClient.reportPurchase("no_ads")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(RingingApplication.preferences.isPremium())
        assertEquals(View.GONE, banner.visibility)
        // The purchase does not move the app off the settings screen.
        assertEquals(R.id.navigation_settings, activity.screen())
        activity.setAnimating(true)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun startUpSetsDefaultChimesAndAsksForBatteryExemptionAndXiaomiAutostartOnce() {
        // Sets the manufacturer that makes start-up offer the autostart dialog; tearDown restores
        // the real one.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        val activity = launch()
        // nextStartedActivity takes each started activity off the list, so the later check sees
        // the autostart one.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
        val prefs = RingingApplication.preferences
        // Start-up turns 08:00 on as a default chime, while 00:00 stays off.
        assertTrue(prefs.isTimeChecked("08:00"))
        assertFalse(prefs.isTimeChecked("00:00"))
        // Turned off so the second launch can show that the defaults are not written again.
        prefs.setTimeChecked("08:00", false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button of the latest dialog starts an activity in the package checked
        // below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.miui.securitycenter", shadowOf(activity).nextStartedActivity.component!!.packageName)
        controller!!.pause().stop().destroy()

        // Clears the recorded dialogs, so any dialog from the second launch or from
        // requestReviewIfDue would show here.
        ShadowDialog.reset()
        launch().requestReviewIfDue()
        // No autostart dialog appears the second time, and requestReviewIfDue shows none either.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertFalse(prefs.isTimeChecked("08:00"))
    }
}
