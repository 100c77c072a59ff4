/*
 * Draws a fire-and-lights scene of particle effects behind the hands, and drops the base shades,
 * fades and frame. addBackground stacks the background image, two fire effects with a foreground
 * image, three light effects and a flickering mask. addHands puts the hands and the pimp image
 * over that and installs a listener that only moves the hands. updateTicker here plays the
 * alternating sounds directly, with no animation, and rotation moves the face down by a quarter of
 * its height.
 */
package app.clockface;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import kotlin.Unit;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.math.Interpolation;

import kotlin.jvm.functions.Function1;


import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import u8.ParticleEffect;
import u8.ParticleFile;

import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import ringing.RingingPreferences;

/**
 * Particles style clock face
 */

public class ParticleClock extends ClockFace {

    /**
     * Flipped by each updateTicker call to choose tick or tock; the constructor sets it to true
     * after super returns.
     */
    private boolean tickToggle;

    public ParticleClock(String folder, ScreenCallback callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);

        this.tickToggle = true;
    }

    /**
     * Drawn in add order: fire_2 at y 360, then fire_1 30 units higher, then the fire_forward
     * image on top at (384, 304).
     */
    private void addFireParticles() {

        ParticleFile fire2 = DisposableExtensionsKt.addTo(new ParticleFile("particles/fire_2", "particles/"), getLoader());
        ParticleEffect fire2Effect = new ParticleEffect(fire2);

        fire2Effect.setPosition(480, 360);
        fire2Effect.setEmission(120);

        addActor(fire2Effect);

        ParticleFile fire1 = DisposableExtensionsKt.addTo(new ParticleFile("particles/fire_1", "particles/"), getLoader());
        ParticleEffect fire1Effect = new ParticleEffect(fire1);

        fire1Effect.setPosition(480, 390);
        fire1Effect.setEmission(120);

        addActor(fire1Effect);

        Image fireForward = new Image(getAtlas().findRegion("fire_forward"));

        fireForward.setPosition(384, 304);

        addActor(fireForward);
    }

    /**
     * All three light effects share the point (480, 760); the mask is added last so it draws over
     * them.
     */
    private void addLights() {

        ParticleFile lights1File = DisposableExtensionsKt.addTo(new ParticleFile("particles/lights_1", "particles/"), getLoader());
        ParticleEffect lights1Effect = new ParticleEffect(lights1File);

        lights1Effect.setPosition(480, 760);
        lights1Effect.setEmission(120);

        addActor(lights1Effect);

        ParticleFile lights2File = DisposableExtensionsKt.addTo(new ParticleFile("particles/lights_2", "particles/"), getLoader());
        ParticleEffect lights2Effect = new ParticleEffect(lights2File);

        lights2Effect.setPosition(480, 760);
        lights2Effect.setEmission(120);

        addActor(lights2Effect);

        ParticleFile lights3File = DisposableExtensionsKt.addTo(new ParticleFile("particles/lights_3", "particles/"), getLoader());
        ParticleEffect lights3Effect = new ParticleEffect(lights3File);

        lights3Effect.setPosition(480, 760);
        lights3Effect.setEmission(120);

        addActor(lights3Effect);

        Image mask = new Image(getAtlas().findRegion("light_mask"));

        // Loops forever through fourteen linear fades with alpha between 0.1 and 0.5; one pass
        // takes 7.4 seconds, the sum of the durations.
        mask.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.1f, 0.3f, Interpolation.linear),
                Actions.alpha(0.4f, 0.3f, Interpolation.linear),
                Actions.alpha(0.5f, 0.8f, Interpolation.linear),
                Actions.alpha(0.3f, 0.4f, Interpolation.linear),
                Actions.alpha(0.2f, 0.1f, Interpolation.linear),
                Actions.alpha(0.5f, 1.2f, Interpolation.linear),
                Actions.alpha(0.3f, 0.3f, Interpolation.linear),
                Actions.alpha(0.1f, 0.5f, Interpolation.linear),
                Actions.alpha(0.3f, 0.8f, Interpolation.linear),
                Actions.alpha(0.2f, 0.2f, Interpolation.linear),
                Actions.alpha(0.1f, 0.7f, Interpolation.linear),
                Actions.alpha(0.5f, 0.2f, Interpolation.linear),
                Actions.alpha(0.2f, 0.8f, Interpolation.linear),
                Actions.alpha(0.1f, 0.8f, Interpolation.linear))));

        addActor(mask);
    }

    @Override
    public void applyOrientation(int degree) {
        // addFades is empty for this face, so sideFades is empty and this loop does nothing.
        for (Actor fade : getSideFades()) {
            fade.setVisible(degree == 0);
        }

        clearActions();

        // Same as the base version, except the shift is -getHeight()/4 instead of -getHeight()/5.
        addAction(Actions.moveTo(0, degree == 0 ? 0 : -getHeight() / 4));
    }

    /**
     * Does not use its argument. With ringing off it returns before tickToggle flips, so the
     * alternation pauses rather than advancing.
     */
    @Override
    protected void updateTicker(Actor ticker) {

        if (!isRingingEnabled()) {
            // do nothing
            return;
        }

        // The assignment flips tickToggle and tests the new value. Starting from true, the first
        // call makes it false and plays the tock, and the next makes it true and plays the tick.
        // The sound starts at once rather than after a swing.
        if (tickToggle = !tickToggle) {
            Music tickSound = getTickSound();
            if (tickSound != null) {
                tickSound.play();
            }
        } else {
            Music tockSound = getTockSound();
            if (tockSound != null) {
                tockSound.play();
            }
        }
    }

    @Override
    protected void addBackground() {
        // The background texture is added without applyLinearFilter; the particle layers that
        // follow draw over it.
        addActor(new Image(DisposableExtensionsKt.addTo(new Texture(getFolder() + "/background.jpg"), getLoader())));

        addFireParticles();
        addLights();
    }

    @Override
    protected void addShades() {
        // ignore
    }

    @Override
    protected void addHands() {

        Image hourHand = new Image(getAtlas().findRegion("hand_hour"));
        Image minuteHand = new Image(getAtlas().findRegion("hand_minute"));
        Image secondHand = new Image(getAtlas().findRegion("hand_second"));

        Image pimp = new Image(getAtlas().findRegion("pimp"));

        // A zero offset puts each pivot at the hand's bottom center, which lands on (510, 1180).
        final float offset = 0;

        hourHand.setOrigin(hourHand.getWidth() / 2, offset);
        minuteHand.setOrigin(minuteHand.getWidth() / 2, offset);
        secondHand.setOrigin(secondHand.getWidth() / 2, offset);

        float cX = 480 + 30; float cY = 860 + 320;

        secondHand.setPosition(cX - secondHand.getWidth() / 2, cY - offset);

        minuteHand.setPosition(cX - minuteHand.getWidth() / 2, cY - offset);
        hourHand.setPosition(cX - hourHand.getWidth() / 2, cY - offset);

        pimp.setPosition(cX - pimp.getWidth() / 2, cY - pimp.getHeight() / 2);

        // Draw order is minute, second, hour, so the hour hand draws over the other two and the
        // pimp image over all three.
        addActor(minuteHand);
        addActor(secondHand);
        addActor(hourHand);

        addActor(pimp);

        updateHands(hourHand, minuteHand, secondHand);

        setOnTick(new Function1<Float, Unit>() {

            @Override
            public Unit invoke(Float inputElapsed) {
                tick(inputElapsed);

                return Unit.INSTANCE;
            }

            // Moves only the hands; this listener never calls updateTicker, so it plays no tick or
            // tock.
            void tick(float inputElapsed) {
                // update hands

                setElapsed(getElapsed() + inputElapsed);

                if (getElapsed() >= 1) {

                    setElapsed(0f);

                    updateHands(hourHand, minuteHand, secondHand);
                }
            }
        });
    }

    @Override
    protected void addFades() {
        // ignore for particle clock
    }

    @Override
    protected void addFrame() {
        // ignore for particle clock
    }
}
