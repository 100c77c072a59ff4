/*
 * Provides the cuarts_black app widget. onUpdate gives each id in appWidgetIds its own RemoteViews
 * and pushes it, and the enable and disable hooks are empty.
 */
package com.weltato.newringingclock.android.widgets.analog;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.weltato.newringingclock.MainActivity;
import com.weltato.newringingclock.android.R;

/**
 * Nothing is drawn from code: each update only binds a tap on R.id.container to open
 * MainActivity.
 */
public class CuartsBlack extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        for (int widgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.cuarts_black );

            Intent intent = new Intent( context, MainActivity.class );
            intent.setAction( AppWidgetManager.ACTION_APPWIDGET_CONFIGURE );

            // Request code 699154, flags 0 and an intent equal in target and action also appear in
            // the other analog providers that open MainActivity, so all of them share one
            // PendingIntent, which is reused unchanged.
            remoteViews.setOnClickPendingIntent( R.id.container,
                    PendingIntent.getActivity( context, 699154, intent, 0 ) );
            appWidgetManager.updateAppWidget( widgetId, remoteViews );
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
