package com.weltato.newringingclock.wallpaper

import android.content.Context
import android.content.res.Configuration
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.WindowManager

import b2.Gdx

import d2.q_2
import screen.ViewTransition

import app.prefs.AppPreferences

import app.ui.util.PlaybackControl

import x8.WallpaperRenderer

/**
 * Gives a renderer to the base class's c() and takes playback calls through PlaybackControl.
 */
class WallpaperLauncher : q_2(), PlaybackControl {

    private var renderer: WallpaperRenderer? = null

    override fun d() {
        super.d()
        val prefs = AppPreferences(this)
        // Kept in a field so configuration changes can reach it; until d() runs it is null and
        // updateRotation does nothing.
        val r = WallpaperRenderer(this, prefs).also { renderer = it }

        val config = ViewTransition().apply {
            j = false
            n = false
            h = false
            t = false
            this.r = false
            o = false
            k = false
            q = e2.b_2(960, 1280)
        }

        c(r, config)
        running = true
    }

    companion object {
        private var running = false
        var stopAction: (() -> Unit)? = null
            private set

        private fun updateRotation(launcher: WallpaperLauncher) {
            launcher.renderer?.setRotation(launcher.getDisplayRotation())
        }
    }

    override fun e() {
        super.e()
    }

    override fun onCreate() {
        super.onCreate()
        // Held statically so code without a reference to this service can stop it; it stays set
        // after onDestroy.
        stopAction = { stopSelf() }
    }

    override fun onCreateEngine(): WallpaperService.Engine {
        return super.onCreateEngine()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs through Gdx.a's w; when Gdx.a is null no rotation is sent.
        Gdx.a?.w { updateRotation(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    override fun play() {}

    override fun pause() {}

    private fun getDisplayRotation(): Int {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Maps Surface rotation constants to degrees; any other value is treated as 0.
        return when (wm.defaultDisplay.orientation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }
}
