/*
 * Handles the intent built by NotificationIntents.createIntent. It maps today to a Monday-first
 * index and checks the stored alarm switch and day switch. If either is off, it reschedules the
 * alarm; otherwise it shows or hides the lock screen using the application context.
 */
package com.weltato.newringingclock.receiver.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarm.AlarmScheduler;
import alarm.LockScreen;
import app.ui.util.DebugLogger;
import app.prefs.AppPreferences;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows or hides the lock screen according to the "lockScreenKey" extra. This happens only when
 * the alarm is enabled and today's day index passes isDayEnabled.
 */
public final class NotificationReceiver extends BroadcastReceiver {

    public static final NotificationIntents factory = new NotificationIntents(null);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        DebugLogger.INSTANCE.logRingingTest(context, "alarm receiver onReceive");

        final AppPreferences prefs = new AppPreferences(context);
        // Monday is 0, Sunday is 6
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Monday as 2, so for example Wednesday (4) minus MONDAY
        // gives 2 and Saturday (7) gives 5.
        if (dayOfWeek == Calendar.SUNDAY) {
            dayOfWeek = 6;
        } else {
            dayOfWeek -= Calendar.MONDAY;
        }
        // Unlike the lock-screen branch, this branch always reschedules, even when the alarm
        // itself is switched off; the lock screen is left untouched.
        if (!prefs.isAlarmEnabled() || !prefs.isDayEnabled(dayOfWeek)) {

            DebugLogger.INSTANCE.logRingingTest(context, "alarm receiver today alarm disabled");

            final Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
            AlarmScheduler.reschedule(appContext, true);
            return;
        }

        // An intent without the extra defaults to true, so it shows the lock screen.
        final boolean lockScreenFromIntent = intent.getBooleanExtra("lockScreenKey", true);

        final Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");

        if (lockScreenFromIntent) {
            LockScreen.show(appContext, true);
        } else {
            LockScreen.hide(appContext);
        }

    }

    public static final class NotificationIntents {
        private NotificationIntents() {
        }

        public NotificationIntents(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Writes the same "lockScreenKey" extra that onReceive reads: true asks for show, false
         * asks for hide.
         */
        public final Intent createIntent(final Context context, final boolean lockScreen) {
            Intrinsics.checkNotNullParameter(context, "context");
            final Intent intent = new Intent(context, NotificationReceiver.class);
            intent.putExtra("lockScreenKey", lockScreen);
            return intent;
        }
    }

}
