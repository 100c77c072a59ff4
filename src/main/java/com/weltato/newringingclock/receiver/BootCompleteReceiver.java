/*
 * Reacts only to the boot-completed broadcast and restores the app's background work after a
 * restart. The scheduler gets a fresh ScheduleTask, the alarm is rescheduled from the application
 * context, and the lamp clock's update service is started with the receiver's own context.
 */
package com.weltato.newringingclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarm.AlarmScheduler;
import app.ui.util.DebugLogger;
import scheduler.Scheduler;
import task.ScheduleTask;

import com.weltato.newringingclock.widget.digital.LampClock;

import kotlin.jvm.internal.Intrinsics;

/**
 * When boot completes, this schedules ScheduleTask, reschedules the alarm and starts the lamp clock
 * update service, in that order.
 */
public final class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // An intent with any other action, or with no action, falls through and does nothing.
        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {

            DebugLogger.INSTANCE.logRingingTest(context, "BootCompleteReceiver :: onReceive");

            Scheduler.Companion.schedule(new ScheduleTask(), context);

            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
            // Passes true, the same flag the alarm receivers use when they reschedule.
            AlarmScheduler.reschedule(appContext, true);

            final LampClock.Companion companion = LampClock.Companion;
            companion.startUpdateService(context);
        }
    }

}
