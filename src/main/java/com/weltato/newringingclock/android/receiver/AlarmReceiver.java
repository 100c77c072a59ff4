/*
 * Forwards each received broadcast, extras included, to AlarmService while holding a wake lock,
 * and also starts SetupAlarmService under its own wake lock.
 */
package com.weltato.newringingclock.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltato.newringingclock.android.service.AlarmService;
import com.weltato.newringingclock.android.service.setup.SetupAlarmService;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, AlarmService.class);
        // AlarmService reads event_time and event_is_alarm from these copied extras.
        service.putExtras(intent);
        startWakefulService(context, service);
        Intent intent_setup = new Intent(context, SetupAlarmService.class);
        startWakefulService(context, intent_setup);
    }
}
