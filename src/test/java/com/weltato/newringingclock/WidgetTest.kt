/*
 * Checks the home-screen clock widgets under Robolectric, with ShadowWidgetHost making an update
 * sent by provider name reach each placed instance. createWidget and createWidgets place widgets
 * and have the provider update them, so any views seen afterwards came from the provider. The lamp
 * test then starts the minute service, blanks the widget with a bare layout and sends a time tick
 * to see the digits drawn again. assertDigits works out the drawable each digit slot should show
 * from the current time.
 */
package com.weltato.newringingclock

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.AnalogClock
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.widget.analog.CuartsBlack
import com.weltato.newringingclock.widget.analog.CuartsWhite
import com.weltato.newringingclock.widget.analog.MaterialClocks
import com.weltato.newringingclock.widget.analog.OldClocks
import com.weltato.newringingclock.widget.analog.SwissClocks
import com.weltato.newringingclock.widget.digital.LampClock
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetTest.ShadowWidgetHost::class])
class WidgetTest {

    /** The home screen: an update sent for a provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager::class)
    class ShadowWidgetHost : ShadowAppWidgetManager() {
        @Implementation
        protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
            // Finds every widget id placed for the provider and sends the same views to all of
            // them through the id-based update.
            updateAppWidget(getAppWidgetIds(provider), views)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the app's widget manager, used to place widgets and read back their inflated
     * views.
     */
    private val host = shadowOf(AppWidgetManager.getInstance(app))

    @Test
    fun analogWidgetsDrawEachInstance() {
        for (provider in listOf(CuartsBlack::class.java, CuartsWhite::class.java, MaterialClocks::class.java,
                OldClocks::class.java, SwissClocks::class.java)) {
            // placed with another layout, so only the provider's update gives them their clock
            for (id in host.createWidgets(provider, R.layout.widget_lamp, 2)) {
                val container = host.getViewFor(id).findViewById<FrameLayout>(R.id.container)!!
                assertTrue(provider.simpleName, container.getChildAt(0) is AnalogClock)
                // Each clock must also be tappable, which the container's click listener shows.
                assertTrue(provider.simpleName, container.hasOnClickListeners())
            }
        }
    }

    @Test
    fun lampShowsTheTimeAndItsServiceRedrawsEachMinute() {
        val id = host.createWidget(LampClock::class.java, R.layout.widget_lamp)
        assertDigits(id)
        // Placing a lamp widget must also start its UpdateTimeService.
        val started = shadowOf(app).nextStartedService
        assertEquals(LampClock.UpdateTimeService::class.java.name, started.component!!.className)

        Robolectric.buildService(LampClock.UpdateTimeService::class.java, started).create()
        // With views recreated on every update, the next update inflates a fresh lamp layout with
        // no digits, rather than applying onto the drawn one.
        host.setAlwaysRecreateViewsDuringUpdate(true)
        AppWidgetManager.getInstance(app).updateAppWidget(id, RemoteViews(app.packageName, R.layout.widget_lamp))
        // A null drawable proves the digits were cleared, so the later check sees a redraw.
        assertNull(host.getViewFor(id).findViewById<ImageView>(R.id.hour_ones)!!.drawable)
        // The created service must redraw on ACTION_TIME_TICK, and idle lets the broadcast reach
        // it.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        shadowOf(Looper.getMainLooper()).idle()
        assertDigits(id)
    }

    private fun assertDigits(id: Int) {
        val now = Calendar.getInstance()
        val hour = now[Calendar.HOUR_OF_DAY]
        val minute = now[Calendar.MINUTE]
        val view = host.getViewFor(id)
        // A zero digit selects the blank image. At 09:05 this gives hour_tens_blank, hour_ones_9,
        // minute_tens_blank and minute_ones_5; at 10:00 both minute slots are blank.
        for ((part, digit) in listOf("hour_tens" to hour / 10, "hour_ones" to hour % 10,
                "minute_tens" to minute / 10, "minute_ones" to minute % 10)) {
            val expected = app.resources.getIdentifier(part + "_" + (if (digit == 0) "blank" else digit),
                "drawable", app.packageName)
            val image = view.findViewById<ImageView>(app.resources.getIdentifier(part, "id", app.packageName))!!
            assertEquals(part, expected, shadowOf(image.drawable).createdFromResId)
        }
    }
}
