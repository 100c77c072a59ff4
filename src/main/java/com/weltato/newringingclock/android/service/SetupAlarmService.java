/*
 * Schedules AlarmService for the next occurrence of the saved alarm time, 8:30 by default, shifted
 * ten minutes per sleep_counter step while is_sleep is set.
 */
package com.weltato.newringingclock.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import java.util.Calendar;

public class SetupAlarmService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("saves", MODE_PRIVATE);
        AlarmManager manager = (AlarmManager) getSystemService( ALARM_SERVICE );

        Intent intnt = new Intent(this, AlarmService.class);
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every run, so a
        // new schedule replaces the previous alarm instead of adding one.
        PendingIntent alarmIntent = PendingIntent.getService(this, 1, intnt,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, sharedPreferences.getInt("alarmhour", 8));
        calendar.set(Calendar.MINUTE, sharedPreferences.getInt("alarmminutes", 30));
        calendar.set(Calendar.SECOND, 0);

        if (sharedPreferences.getBoolean("is_sleep", false))
            calendar.add(Calendar.MINUTE, sharedPreferences.getInt("sleep_counter", 0) * 10);
        // A time already past moves to tomorrow: at 9:00 an 8:30 alarm fires at 8:30 the next day,
        // and the sleep shift is applied before this check.
        if (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.DATE, 1);

        // From KitKat on, set may be deferred by the system, so setExact keeps the chosen time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            manager.setExact( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent );
        else
            manager.set( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent );

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
