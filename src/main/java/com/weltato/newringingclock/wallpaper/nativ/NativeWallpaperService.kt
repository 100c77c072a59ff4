/*
 * Runs a live wallpaper that draws the selected clock face onto the wallpaper surface, driven by
 * two animators and a coroutine ticker. The service keeps the engine it last created and calls
 * restart on it when a "sound_wallpaper_changed" broadcast arrives, which drops the renderer and
 * builds a fresh one from the current preferences. Inside the engine, cycleAnimator turns a
 * rotation angle and draws a frame on every update. A polling coroutine flips a pendulum direction
 * on each new wall-clock second, and animateProgress eases progress toward plus or minus 100.
 * Surface and visibility callbacks drive start, stop and restart.
 */
package com.weltato.newringingclock.wallpaper.nativ

import face.FaceRenderer
import settings.AppPreferences
import christmas.ChristmasFaceRenderer
import christmas2.Christmas2FaceRenderer
import classic3.ClassicFace3Renderer
import classic3.DefaultFaceRenderer
import classic.ClassicFaceRenderer
import india.IndiaFaceRenderer
import kitten.KittenFaceRenderer
import lamp.LampFaceRenderer
import owl.OwlFaceRenderer
import street.StreetFaceRenderer
import survival.SurvivalFaceRenderer
import velvet.VelvetFaceRenderer
import config.FaceType
import config.Preferences
import scope.applicationScope
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.icu.util.Calendar
import android.os.Build
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class NativeWallpaperService : WallpaperService() {

    /**
     * Each onCreateEngine call overwrites this, so only the most recently created engine is
     * restarted by the receiver.
     */
    private var engine: WallpaperEngine? = null
    private val soundReceiver = SoundChangeReceiver()

    private fun registerSoundReceiver() {
        val filter = IntentFilter().apply {
            addAction("sound_wallpaper_changed")
        }
        // On API 33 and up the receiver is registered as not exported, so only broadcasts sent
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(soundReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(soundReceiver, filter)
        }
    }

    override fun onCreate() {
        super.onCreate()
        registerSoundReceiver()
    }

    override fun onCreateEngine() : Engine {
        engine = WallpaperEngine(this, AppPreferences(this))
        return engine!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(soundReceiver)
    }

    private inner class SoundChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "sound_wallpaper_changed") {
                this@NativeWallpaperService.engine?.restart()
            }
        }
    }

    /**
     * The context is held weakly, so createRenderer returns null once it has been collected.
     */
    inner class WallpaperEngine(context: Context, private val preferences: Preferences) : Engine() {

        private val contextRef = WeakReference(context)
        var renderer: FaceRenderer? = null
            private set
        private var surfaceHolder: SurfaceHolder? = null
        private var animationJob: Job? = null
        private var transitionAnimator: ValueAnimator? = null
        /**
         * Rotation angle written by cycleAnimator, in the range 0 to 720.
         */
        private val angle = AtomicInteger(0)
        /**
         * Pendulum sign, always 1 or -1, and the target of progress is 100 times this.
         */
        private val direction = AtomicInteger(1)
        /**
         * Polling interval of the ticker loop in milliseconds; it does not change the
         * cycleAnimator frame rate.
         */
        private val frameDelay = AtomicLong(50)
        /**
         * Pendulum position, normally between -100 and 100.
         */
        private val progress = AtomicInteger(-1)
        /**
         * Linear 0 to 720 over 24000 ms, which is 30 degrees per second, repeating forever. Each
         * update compares the wall-clock second with the previous update's, so drawFrame gets
         * reset=true only on the first frame of a new second.
         */
        private val cycleAnimator = ValueAnimator.ofFloat(0F, 360F * 2F).apply {
            var prevSecond = -1
            addUpdateListener {
                val second = Calendar.getInstance()[Calendar.SECOND]
                angle.set((it.animatedValue as Float).toInt())
                drawFrame(second != prevSecond)
                prevSecond = second
            }
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 24000L // 24 seconds
        }

        @Synchronized
        private fun createRenderer(): FaceRenderer? {
            val context = contextRef.get() ?: return null
            return when (preferences.getFaceType()) {
                FaceType.CLASSIC_2.key -> ClassicFaceRenderer(context, preferences)
                FaceType.STREET.key -> StreetFaceRenderer(context, preferences)
                FaceType.CHRISTMAS.key -> ChristmasFaceRenderer(context, preferences)
                FaceType.KITTEN.key -> KittenFaceRenderer(context, preferences)
                FaceType.OWL.key -> OwlFaceRenderer(context, preferences)
                FaceType.LAMP.key -> LampFaceRenderer(context)
                FaceType.CHRISTMAS_2.key -> Christmas2FaceRenderer(context, preferences)
                FaceType.CLASSIC_3.key -> ClassicFace3Renderer(context, preferences)
                FaceType.VELVET.key -> VelvetFaceRenderer(context, preferences)
                FaceType.SURVIVAL.key -> SurvivalFaceRenderer(context, preferences)
                FaceType.INDIA.key -> IndiaFaceRenderer(context, preferences)
                else -> DefaultFaceRenderer(context, preferences)
            }
        }

        @Synchronized
        private fun startTicker() {
            animateProgress(true)
            if (animationJob != null) return
            var previousSecond = Calendar.getInstance()[Calendar.SECOND]
            // on every new second: tick the renderer and swing the progress the other way
            animationJob = applicationScope().launch {
                while (true) {
                    val currentSecond = Calendar.getInstance()[Calendar.SECOND]
                    if (previousSecond != currentSecond) {
                        renderer?.tick()
                        if (isVisible) {
                            // Reverses the pendulum so the next animation heads to the other end,
                            // for example from 100 to -100.
                            direction.set(direction.get()* -1)
                            animateProgress(false)
                        }
                    }
                    previousSecond = currentSecond
                    delay(frameDelay.get())
                }
            }
        }

        /**
         * Cancels the previous animator first so only one writes progress, then eases from the
         * current progress to 100 times direction. With pendulum set at 300 ms past the second,
         * the duration is 700 ms and the swing ends on the next full second; otherwise it lasts
         * 1000 ms.
         */
        private fun animateProgress(pendulum: Boolean) {
            transitionAnimator?.cancel()
            transitionAnimator = ValueAnimator.ofFloat(
                progress.get().toFloat(),
                100F * direction.get()
            ).apply {
                addUpdateListener {
                    progress.set((it.animatedValue as Float).toInt())
                }
                val millis = Calendar.getInstance()[Calendar.MILLISECOND]
                interpolator = AccelerateDecelerateInterpolator()
                duration = if (pendulum) (1000L - millis) else 1000L // when pendulum is set, the movement ends at the next full second
                start()
            }
        }

        @Synchronized
        fun drawFrame(reset: Boolean) {
            try {
                surfaceHolder?.surface?.lockHardwareCanvas()?.let { canvas ->
                    renderer?.draw(canvas, progress.get(), angle.get(), isVisible, reset)
                    surfaceHolder?.surface?.unlockCanvasAndPost(canvas)
                }
            } catch (e: Exception) {}
        }

        @Synchronized
        fun restart() {
            // The field is cleared before release, so the start call below builds a new renderer
            // instead of reusing the released one.
            stop()
            val renderer = renderer
            this.renderer = null
            renderer?.release()
            start()
        }

        @Synchronized
        fun start() {
            // Reuses an existing renderer and creates one only when the field is null.
            renderer = renderer ?: createRenderer()
            cycleAnimator.start()
            val millis = Calendar.getInstance()[Calendar.MILLISECOND]
            // Seeds progress from the position within the current second, so 250 ms gives 25.
            progress.set(((millis * 100F) / 1000F).toInt())
            direction.set(1)
            startTicker()
        }

        @Synchronized
        fun stop() {
            transitionAnimator?.cancel()
            cycleAnimator.cancel()
            progress.set(0)
            direction.set(1)
            // With animation enabled the ticker keeps polling while hidden, at the 200 ms
            // interval, so renderer.tick still fires; otherwise it is cancelled and startTicker
            // relaunches it.
            if (preferences.isAnimationEnabled().not()) {
                animationJob?.cancel()
                animationJob = null
            }
        }

        /**
         * Unlike stop, this cancels the ticker whatever the animation preference, and releases the
         * renderer.
         */
        override fun onDestroy() {
            super.onDestroy()
            animationJob?.cancel()
            animationJob = null
            val renderer = renderer
            this.renderer = null
            renderer?.release()
            transitionAnimator?.cancel()
            cycleAnimator.cancel()
        }

        /**
         * A change in surface size or format rebuilds the renderer through restart.
         */
        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            surfaceHolder = holder
            restart()
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            surfaceHolder = holder
            start()
        }

        @Synchronized
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // 50 ms between frames while visible, 200 ms while hidden

            frameDelay.set(if (visible) 50L else 200L)

            // Visible restarts the animators and reseeds progress, while hidden resets progress
            // and direction and may keep the ticker running.
            if (visible) start() else stop()
        }
    }
}
