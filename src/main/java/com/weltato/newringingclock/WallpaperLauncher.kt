/*
 * Runs the same LauncherView as a live wallpaper. The view is built in wallpaper mode in d() and
 * kept so that configuration changes can pass it the current display rotation. Settings and
 * permission callbacks do nothing here.
 */
package com.weltato.newringingclock

import android.content.Context
import android.content.res.Configuration
import android.view.Surface
import android.view.WindowManager
import clock.LauncherView
import common.LauncherCallbacks
import settings.SettingsStore

class WallpaperLauncher : p1.q_2(), LauncherCallbacks {

    private var launcherView: LauncherView? = null

    /**
     * The view is stored before being handed to c, so later configuration changes can reach it,
     * while before d() runs the field is null and rotation updates are skipped.
     */
    override fun d() {
        super.d()
        val preferences = SettingsStore(this)
        val view = LauncherView(this, preferences, isWallpaper = true)
        launcherView = view
        c(
            view,
            p1.b_2().apply {
                j = false
                n = false
                h = false
                t = false
                r = false
                o = false
                k = false
                q = q1.b_2(960, 1280)
            }
        )
    }

    override fun openSettings() {}

    override fun ensureFullScreenPermission() {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        launcherView?.setRotation(currentRotation())
    }

    // Display rotation in degrees
    private fun currentRotation(): Int {
        // ROTATION_0 and any unlisted value map to 0 degrees.
        @Suppress("DEPRECATION")
        return when ((getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.orientation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }
}
