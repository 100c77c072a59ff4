/*
 * Displays a chosen clock face in an ordinary View, using the same renderer family as the
 * wallpaper but driven by two animators instead of a surface. setFace releases any previous
 * renderer, builds a new one and starts both animators. Each rotation update invalidates the view,
 * and draw passes the bounce value as progress, the rotation as angle and true for visibility.
 * dispose releases the renderer and cancels both animators, whereas releaseRenderer only pauses
 * it.
 */
package com.weltato.newringingclock.wallpaper.nativ

import face.FaceRenderer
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
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.icu.util.Calendar
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import java.util.concurrent.atomic.AtomicInteger

class WallpaperView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val angle = AtomicInteger(0)
    /**
     * Swings from -100 to 100 and back, taking 1000 ms for each leg; it never invalidates, so its
     * value is picked up by redraws triggered by rotateAnimator.
     */
    private val bounceAnimator = ValueAnimator.ofFloat(-100F, 100F).apply {
        addUpdateListener {
            angle.set((it.animatedValue as Float).toInt())
        }
        interpolator = AccelerateDecelerateInterpolator()
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 1000L
    }

    private val rotationAngle = AtomicInteger(0)

    /**
     * Turns 720 degrees over 24000 ms, 30 degrees per second, and invalidates on every update,
     * which is what schedules each draw.
     */
    private val rotateAnimator = ValueAnimator.ofFloat(0F, 360F * 2F).apply {
        addUpdateListener {
            rotationAngle.set((it.animatedValue as Float).toInt())
            invalidate()
        }
        interpolator = LinearInterpolator()
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        duration = 24000L // 24 seconds
    }


    private var renderer: FaceRenderer? = null
    /**
     * Starts at -1 so the first draw always reports a reset.
     */
    private var lastSecond = -1

    /**
     * Renderers get the application context rather than the view's own context; unknown keys fall
     * back to DefaultFaceRenderer.
     */
    private fun createRenderer(faceType: String, preferences: Preferences): FaceRenderer {
        val context = this.context.applicationContext
        return when (faceType) {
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

    /**
     * Only pauses the renderer; it stays assigned and both animators keep running.
     */
    fun releaseRenderer() {
        renderer?.pause()
    }

    fun dispose() {
        renderer?.release()
        bounceAnimator.cancel()
        rotateAnimator.cancel()
    }

    /**
     * Calling again replaces the face, and the old renderer is released before its successor is
     * created.
     */
    fun setFace(faceType: String, preferences: Preferences) {
        renderer?.release()
        renderer = createRenderer(faceType, preferences)
        bounceAnimator.start()
        rotateAnimator.start()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val currentSecond = Calendar.getInstance()[Calendar.SECOND]
        // Reset is true only on the first draw within a new wall-clock second.
        val reset = currentSecond != lastSecond
        lastSecond = currentSecond
        renderer?.draw(canvas, angle.get(), rotationAngle.get(), true, reset)
    }
}
