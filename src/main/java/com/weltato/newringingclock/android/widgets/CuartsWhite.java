package com.weltato.newringingclock.android.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.weltato.newringingclock.MainActivity;
import com.weltato.newringingclock.android.R;

public class CuartsWhite extends AppWidgetProvider
{
    /**
     * Every instance gets the same tap action: it opens MainActivity with the configure action.
     * With request code 699154 and no flags, an existing matching PendingIntent is reused rather
     * than recreated.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds)
        {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.cuarts_white);

            Intent configIntent = new Intent(context, MainActivity.class);

            configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 699154, configIntent, 0);
            views.setOnClickPendingIntent(R.id.container, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    public void onEnabled(Context context) {}
    public void onDisabled(Context context) {}
}
