/*
 * Keeps app-wide state in static fields (the screen host, the billing manager and the ring
 * preferences) and exposes it through a nested Companion whose static methods read or write the
 * outer fields. onCreate builds the shared coroutine scope and the preferences before the
 * framework callback runs, so screens that read preferences later find them set. Every analytics
 * event from the onboarding and paywall screens goes through logEvent, which hands it to Firebase
 * Analytics.
 */
package com.weltato.newringingclock;

import android.os.Bundle;

import billing.BillingManager;

import app.ui.util.ScreenHost;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import app.prefs.AppPreferences;

import scope.AppScope;

import ringing.RingingPreferences;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

public final class RingingApplication extends Application {
	public static ScreenHost navController;
	/**
	 * Stays null until setBilling is called; PaywallFragment checks for null before each use, so
	 * without a manager it shows no price and the buy button does nothing.
	 */
	public static BillingManager billing;
	public static final Companion companion = new Companion(null);
	/**
	 * Has no initial value and is filled in by onCreate; reading it through getPreferences before
	 * then throws.
	 */
	public static RingingPreferences preferences;

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public static BillingManager getBilling() {
			return RingingApplication.getBilling();
		}

		public static RingingPreferences getPreferences() {
			RingingPreferences preferences = RingingApplication.preferences;
			if (preferences != null) {
				return preferences;
			}
			// This call always throws UninitializedPropertyAccessException, so the return after it
			// is never reached.
			Intrinsics.throwUninitializedPropertyAccessException("preferences");
			return null;
		}

		// Default-argument form of logEvent: bit 2 of mask leaves the bundle out
		public static void logEventDefault(Companion receiver, String name, Bundle bundle, int mask, Object marker) {
			// Example: mask 2 or 3 sends logEvent(name, null) even when a bundle was passed; mask
			// 0 keeps the bundle.
			if ((mask & 2) != 0) {
				bundle = null;
			}
			receiver.logEvent(name, bundle);
		}

		public static void logEvent(String name, Bundle bundle) {
			// A null name stops here, before analytics is reached; a null bundle is passed on as
			// is and logs the event with no parameters.
			Intrinsics.checkNotNullParameter(name, "name");
			AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent(name, bundle);
		}

		public static void setBilling(BillingManager billingManager) {
			RingingApplication.setBilling(billingManager);
		}

		public static void setNavController(ScreenHost screenHost) {
			RingingApplication.setNavController(screenHost);
		}

		public static void setPreferences(RingingPreferences ringingPreferences) {
			// Unlike setBilling, a null value is refused here.
			Intrinsics.checkNotNullParameter(ringingPreferences, "<set-?>");
			RingingApplication.preferences = ringingPreferences;
		}
	}

	public static void logEvent(String name, Bundle bundle) {
		Companion.logEvent(name, bundle);
	}

	public static final BillingManager getBilling() {
		return billing;
	}

	public static final void setBilling(BillingManager billingManager) {
		billing = billingManager;
	}

	public static final void setNavController(ScreenHost screenHost) {
		navController = screenHost;
	}

	@Override
	public void onCreate() {
		// The SupervisorJob keeps one failed child coroutine from cancelling the others, and work
		// runs on the main thread.
		AppScope.setScope(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain())));
		// Preferences are created from this application before super.onCreate.
		companion.setPreferences(new AppPreferences(this));
		super.onCreate();
	}
}
