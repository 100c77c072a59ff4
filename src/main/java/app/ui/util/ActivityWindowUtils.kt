/*
 * Switches an activity's lock-screen behaviour on and off, choosing by API level between the
 * Activity setters added in Android 8.1 and the older window flags; both methods touch the same
 * two settings, so clearLockScreenFlags undoes what showOverLockscreen set.
 */
package app.ui.util

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/**
 * Lets an activity show over the lock screen and turn the screen on, and takes that back.
 */
object ActivityWindowUtils {

    fun showOverLockscreen(activity: Activity) {
        // From API 27 the two Activity setters take the place of the window flags, which are
        // deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true)
            activity.setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            activity.window.addFlags(LOCK_SCREEN_FLAGS)
        }
    }

    fun clearLockScreenFlags(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(false)
            activity.setTurnScreenOn(false)
        } else {
            @Suppress("DEPRECATION")
            activity.window.clearFlags(LOCK_SCREEN_FLAGS)
        }
    }

    /**
     * Both flags are combined into one mask, so adding and clearing always move them together.
     */
    @Suppress("DEPRECATION")
    private const val LOCK_SCREEN_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
}
