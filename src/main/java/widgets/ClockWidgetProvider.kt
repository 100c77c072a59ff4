package widgets

import android.appwidget.AppWidgetProvider
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.weltato.newringingclock.android.R

/**
 * Base of the clock widgets. [apply] gives a widget's views what all widgets share: a tap on the
 * container opens the app.
 */
open class ClockWidgetProvider : AppWidgetProvider() {
    companion object {
        fun apply(context: Context, views: RemoteViews) {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            views.setOnClickPendingIntent(R.id.container,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        }
    }
}
