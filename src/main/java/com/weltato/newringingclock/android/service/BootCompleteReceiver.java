/*
 * Starts both scheduling services on every broadcast received, whatever its action, re-arming the
 * daily alarm and the next half-hour chime.
 */
package com.weltato.newringingclock.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        context.startService(new Intent(context, SetupAlarmService.class));
        context.startService(new Intent(context, SetupRingService.class));
    }
}
