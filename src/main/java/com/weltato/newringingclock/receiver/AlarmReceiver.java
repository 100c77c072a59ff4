package com.weltato.newringingclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarm.AlarmScheduler;
import app.ui.util.DebugLogger;
import app.prefs.AppPreferences;

import com.weltato.newringingclock.util.NotificationsKt;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs when a scheduled alarm fires. It shows the notification only if isDayEnabled passes for
 * today's day index; otherwise it may reschedule.
 */
public final class AlarmReceiver extends BroadcastReceiver {

    public static final AlarmIntents factory = new AlarmIntents(null);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        DebugLogger.INSTANCE.logRingingTest(context, "alarm receiver onReceive");

        final AppPreferences prefs = new AppPreferences(context);
        // Monday is 0, Sunday is 6
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers days from Sunday = 1 to Saturday = 7. So Wednesday (4) becomes 4 - 2 =
        // 2, and Sunday is set to 6 by hand.
        if (dayOfWeek == Calendar.SUNDAY) {
            dayOfWeek = 6;
        } else {
            dayOfWeek -= Calendar.MONDAY;
        }
        if (!prefs.isDayEnabled(dayOfWeek)) {

            DebugLogger.INSTANCE.logRingingTest(context, "alarm receiver today alarm disabled");

            // On a disabled day, the next alarm is rescheduled only when isAlarmEnabled is true.
            // Otherwise this receiver schedules nothing further.
            if (prefs.isAlarmEnabled()) {
                final Context appContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
                AlarmScheduler.reschedule(appContext, true);
            }
            return;
        }

        NotificationsKt.showNotification(context);

    }

    public static final class AlarmIntents {
        private AlarmIntents() {
        }

        /**
         * The marker is never read. It only exposes the private constructor to callers.
         */
        public AlarmIntents(final DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, AlarmReceiver.class);
        }
    }

}
