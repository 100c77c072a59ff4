/*
 * Widget provider that paints each requested widget id with the SWISS_CLOCKS layout. onUpdate
 * hands every id to the static Companion, which builds RemoteViews, applies the common
 * ClockWidgetProvider.Companion setup and updates that id through AppWidgetManager.
 */
package com.weltato.newringingclock.widget.analog;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import widgets.ClockWidgetProvider;
import widgets.WidgetLayouts;

public final class SwissClocks extends ClockWidgetProvider
{
    public static final Companion Companion = new Companion();

    /**
     * Empty overrides, so enabling or disabling the widget does nothing in this class.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Loops once for each id. No ids means nothing is drawn.
        for (int appWidgetId : appWidgetIds) {
            Companion.drawWidget(context, appWidgetManager, appWidgetId);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public final void drawWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
            // New RemoteViews for each widget id, from the package name and this variant's layout.
            RemoteViews views = new RemoteViews(context.getPackageName(), WidgetLayouts.SWISS_CLOCKS);
            ClockWidgetProvider.Companion.apply(context, views);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
