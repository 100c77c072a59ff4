package com.weltato.newringingclock;

import android.os.Bundle;

import billing.BillingManager;

import app.ui.util.ScreenHost;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import l0.b_2;

import app.prefs.AppPreferences;

import scope.AppScope;

import ringing.RingingPreferences;

import t9.b2_2;
import t9.h0_2;
import t9.t0_2;

/**
 * App-wide holder kept in static fields, so preferences, billing and the navigation host outlive
 * any single screen.
 */
public final class RingingApplication extends b_2 {
	private static ScreenHost navController;
	private static BillingManager billing;
	public static final Companion companion = new Companion(null);
	public static RingingPreferences preferences;

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Billing stays null until setBilling is called, so callers must check for null.
		 */
		public final BillingManager getBilling() {
			return RingingApplication.getBilling();
		}

		public final RingingPreferences getPreferences() {
			RingingPreferences preferences = RingingApplication.preferences;
			if (preferences != null) {
				return preferences;
			}
			// This call always throws, so reading preferences before onCreate sets them fails here
			// and the null return is never reached.
			Intrinsics.throwUninitializedPropertyAccessException("preferences");
			return null;
		}

		// Default-argument form of logEvent: bit 2 of mask leaves the bundle out
		public static void logEventDefault(Companion receiver, String str, Bundle bundle, int mask, Object marker) {
			if ((mask & 2) != 0) {
				bundle = null;
			}
			receiver.logEvent(str, bundle);
		}

		public final void logEvent(String name, Bundle bundle) {
			Intrinsics.checkNotNullParameter(name, "name");
			h6.a_2.a(l7.a_2.a).a(name, bundle);
		}

		public final void setBilling(BillingManager billingManager) {
			RingingApplication.setBilling(billingManager);
		}

		public final void setNavController(ScreenHost screenHost) {
			RingingApplication.setNavController(screenHost);
		}

		public final void setPreferences(RingingPreferences ringingPreferences) {
			Intrinsics.checkNotNullParameter(ringingPreferences, "<set-?>");
			RingingApplication.preferences = ringingPreferences;
		}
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
		// Scope and preferences are set before super.onCreate, so both already exist when it runs.
		AppScope.setScope(h0_2.a(b2_2.b(null, 1, null).z(t0_2.c())));
		companion.setPreferences(new AppPreferences(this));
		super.onCreate();
	}
}
