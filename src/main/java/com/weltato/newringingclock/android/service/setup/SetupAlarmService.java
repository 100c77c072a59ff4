/*
 * Schedules a wake-up broadcast to AlarmReceiver for the first event loaded from the "saves"
 * preferences, then stops itself. The event time and whether it is an alarm are saved back to
 * those preferences and also sent as extras, so the receiver can read either copy.
 */
package com.weltato.newringingclock.android.service.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltato.newringingclock.android.model.AlarmEvent;
import com.weltato.newringingclock.android.model.EventType;
import com.weltato.newringingclock.android.model.EventRepository;
import com.weltato.newringingclock.android.receiver.AlarmReceiver;

public class SetupAlarmService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("saves", MODE_PRIVATE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The cast requires the first loaded event to be an AlarmEvent, and because its time goes
        // to RTC_WAKEUP it must be wall-clock epoch milliseconds.
        AlarmEvent event = (AlarmEvent) EventRepository.loadEvents(preferences, true).first();
        long timeInMillisecs = event.time;

        getSharedPreferences("saves", MODE_PRIVATE).edit()
                .putLong("event_time", timeInMillisecs)
                .putBoolean("event_is_alarm", event.type == EventType.ALARM)
                .apply();

        Intent alarmIntent = new Intent("actionAlarm", null, this, AlarmReceiver.class);
        alarmIntent.putExtra("event_time", timeInMillisecs);
        alarmIntent.putExtra("event_is_alarm", event.type == EventType.ALARM);

        // The fixed request code and an equal intent give the same PendingIntent on every run, so
        // the new time replaces any alarm set before, and FLAG_UPDATE_CURRENT refreshes its
        // extras.
        PendingIntent pi = PendingIntent.getBroadcast(this, 16716522, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 23 the alarm also fires in Doze; from API 19 plain set may be deferred, so
        // setExact is used; below that, set is exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillisecs, pi);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) am.setExact(AlarmManager.RTC_WAKEUP, timeInMillisecs, pi);
        else am.set(AlarmManager.RTC_WAKEUP, timeInMillisecs, pi);

        // Started by a wakeful receiver: its wake lock is released and the service stops here.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
