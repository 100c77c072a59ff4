/*
 * Shows the time as four digit images. refreshDigits rebuilds the views and pushes them to every
 * placed instance. It is called from the provider callbacks, from the nested service on each
 * minute tick or clock or zone change, and from DigitalClockView's one-second ticker. The provider
 * starts the service when instances are updated, enabled or restored, and stops it when the last
 * one is removed.
 */
package com.weltato.newringingclock.android.widgets.digital;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.weltato.newringingclock.android.AndroidLauncher;
import com.weltato.newringingclock.android.R;

import java.util.Calendar;

/**
 * Digital lamp clock app widget.
 */
public class LampClock extends AppWidgetProvider {
	/** Called when the time changes or the widget needs to be updated. */
	public static void refreshDigits(Context context) {
		RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.lamp_clock);

		// Request code 0 with an action-less AndroidLauncher intent is also built by
		// MaterialDigital, so both widgets share one PendingIntent.
		v.setOnClickPendingIntent( R.id.container,
				PendingIntent.getActivity( context, 0,
						new Intent( context, AndroidLauncher.class ), 0 ) );

		Calendar calendar = Calendar.getInstance();
		int hours = calendar.get( Calendar.HOUR_OF_DAY );
		int minutes = calendar.get( Calendar.MINUTE );

		// Both values are zero-padded to two characters so the lookups below can take positions 0
		// and 1; at 9:05 they become "09" and "05".
		String s_minutes = "" + minutes;
		String s_hours = "" + hours;
		if(s_minutes.length() < 2) {
			s_minutes = "0" + s_minutes;
		}

		if(s_hours.length() < 2) {
			s_hours = "0" + s_hours;
		}

		int digit = 0;
		// This is the tens digit of the 24-hour hour: 20-23 give 2, 10-19 give 1, and 0-9 keep 0,
		// so the three cases cover every hour.
		digit = (hours > 19)?2:((hours > 9)?1:digit);

		switch(digit) {
			case 0:
				v.setImageViewResource(R.id.number_1, R.drawable.n_0_1);
				break;
			case 1:
				v.setImageViewResource(R.id.number_1, R.drawable.n_1_1);
				break;
			case 2:
				v.setImageViewResource(R.id.number_1, R.drawable.n_2_1);
				break;
		}

		// This is the units digit of the padded hour: "14" gives 4 and the n_4_2 image.
		switch(Integer.parseInt(""+s_hours.substring(1))) {
			case 0:
				v.setImageViewResource(R.id.number_2, R.drawable.n_0_2);
				break;
			case 1:
				v.setImageViewResource(R.id.number_2, R.drawable.n_1_2);
				break;
			case 2:
				v.setImageViewResource(R.id.number_2, R.drawable.n_2_2);
				break;
			case 3:
				v.setImageViewResource(R.id.number_2, R.drawable.n_3_2);
				break;
			case 4:
				v.setImageViewResource(R.id.number_2, R.drawable.n_4_2);
				break;
			case 5:
				v.setImageViewResource(R.id.number_2, R.drawable.n_5_2);
				break;
			case 6:
				v.setImageViewResource(R.id.number_2, R.drawable.n_6_2);
				break;
			case 7:
				v.setImageViewResource(R.id.number_2, R.drawable.n_7_2);
				break;
			case 8:
				v.setImageViewResource(R.id.number_2, R.drawable.n_8_2);
				break;
			case 9:
				v.setImageViewResource(R.id.number_2, R.drawable.n_9_2);
				break;
		}

		// Tens of minutes only runs 0-5, so six cases suffice; at 14:07 this picks n_0_3, and the
		// next switch picks n_7_4.
		switch(Integer.parseInt(s_minutes.substring(0, 1))) {
			case 0:
				v.setImageViewResource(R.id.number_3, R.drawable.n_0_3);
				break;
			case 1:
				v.setImageViewResource(R.id.number_3, R.drawable.n_1_3);
				break;
			case 2:
				v.setImageViewResource(R.id.number_3, R.drawable.n_2_3);
				break;
			case 3:
				v.setImageViewResource(R.id.number_3, R.drawable.n_3_3);
				break;
			case 4:
				v.setImageViewResource(R.id.number_3, R.drawable.n_4_3);
				break;
			case 5:
				v.setImageViewResource(R.id.number_3, R.drawable.n_5_3);
				break;
		}

		switch(Integer.parseInt(""+s_minutes.substring(1))) {
			case 0:
				v.setImageViewResource(R.id.number_4, R.drawable.n_0_4);
				break;
			case 1:
				v.setImageViewResource(R.id.number_4, R.drawable.n_1_4);
				break;
			case 2:
				v.setImageViewResource(R.id.number_4, R.drawable.n_2_4);
				break;
			case 3:
				v.setImageViewResource(R.id.number_4, R.drawable.n_3_4);
				break;
			case 4:
				v.setImageViewResource(R.id.number_4, R.drawable.n_4_4);
				break;
			case 5:
				v.setImageViewResource(R.id.number_4, R.drawable.n_5_4);
				break;
			case 6:
				v.setImageViewResource(R.id.number_4, R.drawable.n_6_4);
				break;
			case 7:
				v.setImageViewResource(R.id.number_4, R.drawable.n_7_4);
				break;
			case 8:
				v.setImageViewResource(R.id.number_4, R.drawable.n_8_4);
				break;
			case 9:
				v.setImageViewResource(R.id.number_4, R.drawable.n_9_4);
				break;
		}

		AppWidgetManager gm = AppWidgetManager.getInstance(context);

		// Updating by ComponentName sends the same views to all LampClock instances at once, which
		// is why refreshDigits needs no widget ids.
		gm.updateAppWidget(new ComponentName(context, LampClock.class), v);
	}

	@Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshDigits(context);
		// If the service is already running, only its onStartCommand runs again, which refreshes
		// once more.
		context.startService(new Intent(context, LampClock.UpdateTimeService.class) {{
			setAction("org.coax.widget.digitalclock.action.UPDATE_TIME");
		}});
	}

	/**
	 * After super dispatches to the callbacks above, every broadcast, whatever its action, also
	 * refreshes the digits.
	 */
	@Override public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		refreshDigits(context);
	}

	@Override public void onEnabled(Context context) {
		refreshDigits(context);

		context.startService(new Intent(context, LampClock.UpdateTimeService.class) {{
			setAction("org.coax.widget.digitalclock.action.UPDATE_TIME");
		}});
	}

	@Override public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		refreshDigits(context);

		context.startService(new Intent(context, LampClock.UpdateTimeService.class) {{
			setAction("org.coax.widget.digitalclock.action.UPDATE_TIME");
		}});
	}

	@Override public void onDisabled(Context context) {
		// Stopping the service runs its onDestroy, which unregisters the time receiver.
		context.stopService(new Intent(context, LampClock.UpdateTimeService.class));
	}

	public static final class UpdateTimeService extends Service {
		/**
		 * ACTION_TIME_TICK arrives each minute and is delivered only to receivers registered at
		 * runtime, so the running service holds the registration.
		 */
		private static final IntentFilter timeFilter;

		static {
			timeFilter = new IntentFilter();
			timeFilter.addAction(Intent.ACTION_TIME_TICK);
			timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
			timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		}

		private final BroadcastReceiver timeReceiver=new BroadcastReceiver() {
			@Override public final void onReceive(Context context, Intent intent) {
				LampClock.refreshDigits(context);
			}
		};

		private Calendar calendar;
		@Override public final void onCreate() {
			super.onCreate();
			calendar = Calendar.getInstance();
			registerReceiver(this.timeReceiver, timeFilter);
		}

		@Override public final void onDestroy() {
			super.onDestroy();
			unregisterReceiver(this.timeReceiver);
		}

		@Override public final IBinder onBind(Intent intent) {
			return null;
		}

		/**
		 * START_STICKY lets the system recreate the service after a kill with a null intent.
		 * onCreate then registers the receiver again, and the null check skips the immediate
		 * refresh.
		 */
		@Override public final int onStartCommand(Intent intent, int flags, int startId) {
			super.onStartCommand(intent, flags, startId);

			if(intent != null && "org.coax.widget.digitalclock.action.UPDATE_TIME"
				.equals(intent.getAction())) {
				LampClock.refreshDigits(this);
			}

			return START_STICKY;
		}
	}
}
