/*
 * On each broadcast received, redraws the LampClock widget digits and then starts
 * SetupAlarmService under a wake lock, passing no extras.
 */
package com.weltato.newringingclock.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltato.newringingclock.android.service.setup.SetupAlarmService;
import com.weltato.newringingclock.android.widgets.digital.LampClock;

public class BootCompleteReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The widget refresh runs on the receiver thread before the service is started.
        LampClock.refreshDigits(context);
        Intent intent_setup = new Intent(context, SetupAlarmService.class);
        startWakefulService(context, intent_setup);
    }
}
