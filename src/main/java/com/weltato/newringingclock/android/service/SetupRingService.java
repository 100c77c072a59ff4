/*
 * Schedules RingService for the next :00 or :30 boundary; RingService starts this service again on
 * each run, keeping one chime per half hour.
 */
package com.weltato.newringingclock.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Calendar;

public class SetupRingService extends Service
{
    @Override public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId)
    {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent ringService = new Intent(getBaseContext(), RingService.class);

        Calendar calendar = Calendar.getInstance();
        Integer integer = calendar.get(Calendar.MINUTE);

        calendar.set(Calendar.SECOND, 0);

        // Before half past it targets :30 of this hour, otherwise :00 of the next: 14:10 gives
        // 14:30, 14:45 gives 15:00, and 23:45 rolls over to 00:00 the next day.
        if (integer < 30)
            calendar.set(Calendar.MINUTE, 30);
        else {
            calendar.set(Calendar.MINUTE, 0);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so rescheduling
        // replaces the pending alarm.
        PendingIntent ringIntent = PendingIntent.getService(this, 0, ringService, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            manager.setExact( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), ringIntent);
        else
            manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), ringIntent);

        return super.onStartCommand(intent, flags, startId);
    }
}
