/*
 * Runs a libGDX live wallpaper. onCreateApplication builds the renderer from the app preferences,
 * sets up the backend configuration and passes both to initialize(). Later configuration changes
 * post the current display rotation, in degrees, to that renderer on the render thread. The
 * companion keeps a running flag and a stopAction that stops the most recently created service.
 */
package com.weltato.newringingclock.wallpaper

import android.content.Context
import android.content.res.Configuration
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.WindowManager

import com.badlogic.gdx.Gdx

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy

import app.prefs.AppPreferences

import app.ui.util.ScreenCallback

import x8.WallpaperRenderer

/**
 * Gives a renderer to the base class's initialize() and takes the scene's calls through ScreenCallback, where
 * none opens a screen.
 */
class WallpaperLauncher : AndroidLiveWallpaperService(), ScreenCallback {

    private var renderer: WallpaperRenderer? = null

    override fun onCreateApplication() {
        super.onCreateApplication()
        val prefs = AppPreferences(this)
        // Kept in a field so configuration changes can reach it; until onCreateApplication() runs it is null and
        // updateRotation does nothing.
        val r = WallpaperRenderer(this, prefs).also { renderer = it }

        val config = AndroidApplicationConfiguration().apply {
            j = false
            n = false
            h = false
            t = false
            this.r = false
            o = false
            k = false
            resolutionStrategy = FillResolutionStrategy(960, 1280)
        }

        initialize(r, config)
        // Set only after initialize() returns; onDestroy clears it again.
        running = true
    }

    companion object {
        /**
         * Lives in the companion, so it is one flag shared by every instance of the service rather
         * than one per instance.
         */
        private var running = false
        /**
         * Only onCreate can assign this, and each onCreate replaces it, so it always stops the
         * latest created instance.
         */
        var stopAction: (() -> Unit)? = null
            private set

        /**
         * Reads the rotation at the moment the posted runnable runs, not when the configuration
         * change arrived.
         */
        private fun updateRotation(launcher: WallpaperLauncher) {
            launcher.renderer?.setRotation(launcher.getDisplayRotation())
        }
    }

    override fun onDeepPauseApplication() {
        super.onDeepPauseApplication()
    }

    override fun onCreate() {
        super.onCreate()
        stopAction = { stopSelf() }
    }

    override fun onCreateEngine(): WallpaperService.Engine {
        return super.onCreateEngine()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs through Gdx.app's postRunnable; when Gdx.app is null no rotation is sent.
        Gdx.app?.postRunnable { updateRotation(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    override fun openSettings() {}

    override fun openAlarmSettings() {}

    /**
     * Converts the Surface rotation constant to degrees, so ROTATION_90 gives 90; ROTATION_0 or
     * any other value gives 0.
     */
    private fun getDisplayRotation(): Int {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return when (wm.defaultDisplay.orientation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }
}
