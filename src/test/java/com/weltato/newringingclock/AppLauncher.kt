package com.weltato.newringingclock

import android.os.Looper
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import com.weltato.newringingclock.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as the host does: RingingApplication and MainActivity under Robolectric, the main
 * looper run past the splash, then prints the screen reached. Not part of the test suite (the name
 * matches no surefire pattern); run it with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val screen = Navigation.findNavController(activity, R.id.mainActivityFragmentContainer).currentDestination!!
        println("Screen reached: " + activity.resources.getResourceEntryName(screen.id) +
            " (" + (screen as FragmentNavigator.Destination).className + ")")
    }
}
