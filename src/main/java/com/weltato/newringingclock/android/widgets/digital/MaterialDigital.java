/*
 * Runs a digital clock app widget whose text is set from code only below API 17. refresh binds the
 * tap and, on those versions, writes the formatted time before pushing to all instances. Below API
 * 17 a nested service refreshes on minute ticks and on clock or zone changes; from API 17 this
 * provider never starts it.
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
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.weltato.newringingclock.android.AndroidLauncher;
import com.weltato.newringingclock.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Material digital clock app widget.
 */
public class MaterialDigital extends AppWidgetProvider {
	/**
	 * "HH" is 24-hour, 00-23, so text set from code ignores the system 12/24 setting. Its zone is
	 * set to the device's current one on each refresh.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/** Called when the time changes or the widget needs to be updated. */
	public static void refresh(Context context) {
		RemoteViews v = new RemoteViews( context.getPackageName(), R.layout.material_digital);

		v.setOnClickPendingIntent( R.id.container,
				PendingIntent.getActivity( context, 0,
						new Intent( context, AndroidLauncher.class ), 0 ) );

		// The shared formatter is re-zoned before each use so a zone change shows at once; at
		// 21:05 local time it yields "21:05".
		timeFormat.setTimeZone(TimeZone.getDefault());
		if(isBelowApi17()) v.setTextViewText( R.id.digitalClock,
                timeFormat.format(Calendar.getInstance().getTime()));

		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		gm.updateAppWidget(new ComponentName(context, MaterialDigital.class), v);
	}

	private static boolean isBelowApi17() {
		// JELLY_BEAN_MR1 is API 17, so this holds for API 16 and lower.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refresh(context);

		// There is no onEnabled override, so the service is started only from here and from
		// onRestored.
		if(isBelowApi17())
		context.startService(new Intent(context, MaterialDigital.UpdateTimeService.class) {{
			setAction("org.coax.widget.digitalclock.action.UPDATE_TIME");
		}});
	}

	/**
	 * After super dispatches to the callbacks above, every broadcast, whatever its action, also
	 * calls refresh.
	 */
	@Override public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		refresh(context);
	}

	@Override public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		refresh(context);

		if(isBelowApi17())
		context.startService(new Intent(context, MaterialDigital.UpdateTimeService.class) {{
			setAction("org.coax.widget.digitalclock.action.UPDATE_TIME");
		}});
	}

	@Override public void onDisabled(Context context) {
		// This is guarded like the starts, so from API 17 no stop is sent for a service this
		// provider never started.
		if(isBelowApi17())
		context.stopService(new Intent(context, MaterialDigital.UpdateTimeService.class));
	}

	public static final class UpdateTimeService extends Service {
		private static final IntentFilter timeFilter;

		static {
			timeFilter = new IntentFilter();
			timeFilter.addAction(Intent.ACTION_TIME_TICK);
			timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
			timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		}

		private final BroadcastReceiver timeReceiver=new BroadcastReceiver() {
			@Override public final void onReceive(Context context, Intent intent) {
				MaterialDigital.refresh(context);
			}
		};

		@Override public final void onCreate() {
			super.onCreate();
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
		 * START_STICKY lets the system recreate the service with a null intent; onCreate registers
		 * the receiver again, and the null check skips the refresh.
		 */
		@Override public final int onStartCommand(Intent intent, int flags, int startId) {
			super.onStartCommand(intent, flags, startId);

			if(intent != null && "org.coax.widget.digitalclock.action.UPDATE_TIME"
				.equals(intent.getAction())) {
				MaterialDigital.refresh(this);
			}

			return START_STICKY;
		}
	}
}
