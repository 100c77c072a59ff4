package app.clockface;

import kotlin.Unit;

import g2.Texture;

import j2.Interpolation;

import kotlin.jvm.functions.Function1;

import m2.Action;

import n2.Actions;

import o2.Image;

import u8.ParticleEffect;
import u8.ParticleFile;

import app.ui.util.DisposableExtensionsKt;
import app.ui.util.PlaybackControl;

import ringing.RingingPreferences;

/**
 * Particles style clock face
 */

public class ParticleClock extends ClockFace {

    /**
     * Alternates between the tick and tock sounds. Any value set during the super constructor is
     * overwritten to true in the constructor body.
     */
    private boolean tickToggle;

    public ParticleClock(String folder, PlaybackControl callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);

        this.tickToggle = true;
    }

    private void addFireParticles() {

        ParticleFile fire2 = DisposableExtensionsKt.addTo(new ParticleFile("particles/fire_2", "particles/"), getLoader());
        ParticleEffect fire2Effect = new ParticleEffect(fire2);

        // Particle positions are fixed numbers and do not follow the group's size.
        fire2Effect.F0(480, 360);
        fire2Effect.setEmission(120);

        W0(fire2Effect);

        ParticleFile fire1 = DisposableExtensionsKt.addTo(new ParticleFile("particles/fire_1", "particles/"), getLoader());
        ParticleEffect fire1Effect = new ParticleEffect(fire1);

        fire1Effect.F0(480, 390);
        fire1Effect.setEmission(120);

        W0(fire1Effect);

        Image fireForward = new Image(getAtlas().a("fire_forward"));

        fireForward.F0(384, 304);

        W0(fireForward);
    }

    private void addLights() {

        ParticleFile lights1File = DisposableExtensionsKt.addTo(new ParticleFile("particles/lights_1", "particles/"), getLoader());
        ParticleEffect lights1Effect = new ParticleEffect(lights1File);

        lights1Effect.F0(480, 760);
        lights1Effect.setEmission(120);

        W0(lights1Effect);

        ParticleFile lights2File = DisposableExtensionsKt.addTo(new ParticleFile("particles/lights_2", "particles/"), getLoader());
        ParticleEffect lights2Effect = new ParticleEffect(lights2File);

        lights2Effect.F0(480, 760);
        lights2Effect.setEmission(120);

        W0(lights2Effect);

        ParticleFile lights3File = DisposableExtensionsKt.addTo(new ParticleFile("particles/lights_3", "particles/"), getLoader());
        ParticleEffect lights3Effect = new ParticleEffect(lights3File);

        lights3Effect.F0(480, 760);
        lights3Effect.setEmission(120);

        W0(lights3Effect);

        // The light mask loops through a fixed sequence of 14 steps.
        Image mask = new Image(getAtlas().a("light_mask"));

        mask.K(Actions.f(Actions.o(new Action[]{
                Actions.c(0.1f, 0.3f, Interpolation.R),
                Actions.c(0.4f, 0.3f, Interpolation.R),
                Actions.c(0.5f, 0.8f, Interpolation.R),
                Actions.c(0.3f, 0.4f, Interpolation.R),
                Actions.c(0.2f, 0.1f, Interpolation.R),
                Actions.c(0.5f, 1.2f, Interpolation.R),
                Actions.c(0.3f, 0.3f, Interpolation.R),
                Actions.c(0.1f, 0.5f, Interpolation.R),
                Actions.c(0.3f, 0.8f, Interpolation.R),
                Actions.c(0.2f, 0.2f, Interpolation.R),
                Actions.c(0.1f, 0.7f, Interpolation.R),
                Actions.c(0.5f, 0.2f, Interpolation.R),
                Actions.c(0.2f, 0.8f, Interpolation.R),
                Actions.c(0.1f, 0.8f, Interpolation.R)})));

        W0(mask);
    }

    @Override
    public void applyOrientation(int degree) {
        // addFades is empty for this face, so tickerWall is empty and this loop does nothing.
        for (m2.Actor sw : getTickers()) {
            sw.O0(degree == 0);
        }

        N();

        // Same as the base version, except the shift is -X()/4 instead of -X()/5.
        K(Actions.g(0, degree == 0 ? 0 : -X() / 4));
    }

    @Override
    protected void updateTicker(m2.Actor ticker) {

        // With ringing off there is no other effect, because this face has no ticker actor.
        if (!isRingingEnabled()) {
            // do nothing
            return;
        }

        // The toggle is flipped before the test. Starting from true, the first call plays the tock
        // sound.
        if (tickToggle = !tickToggle) {
            c2.Music tickSound = getTickSound();
            if (tickSound != null) {
                tickSound.D();
            }
        } else {
            c2.Music tockSound = getTockSound();
            if (tockSound != null) {
                tockSound.D();
            }
        }
    }

    @Override
    protected void addBackground() {
        W0(new Image(DisposableExtensionsKt.addTo(new Texture(getFolder() + "/background.jpg"), getLoader())));

        // Particles and lights are added inside addBackground, right after the background image.
        addFireParticles();
        addLights();
    }

    @Override
    protected void addShades() {
        // ignore
    }

    @Override
    protected void addHands() {

        Image hourHand = new Image(getAtlas().a("hand_hour"));
        Image minuteHand = new Image(getAtlas().a("hand_minute"));
        Image secondHand = new Image(getAtlas().a("hand_second"));

        Image pimp = new Image(getAtlas().a("pimp"));

        // Hands pivot at their bottom centre, so the bottom edge is placed at cY. Here cX = 510
        // and cY = 1180.
        final float offset = 0;

        hourHand.C0(hourHand.h0() / 2, offset);
        minuteHand.C0(minuteHand.h0() / 2, offset);
        secondHand.C0(secondHand.h0() / 2, offset);

        float cX = 480 + 30; float cY = 860 + 320;

        secondHand.F0(cX - secondHand.h0() / 2, cY - offset);

        minuteHand.F0(cX - minuteHand.h0() / 2, cY - offset);
        hourHand.F0(cX - hourHand.h0() / 2, cY - offset);

        // The pimp is centred on the same (cX, cY) point the hands turn about.
        pimp.F0(cX - pimp.h0() / 2, cY - pimp.X() / 2);

        W0(minuteHand);
        W0(secondHand);
        W0(hourHand);

        W0(pimp);

        updateHands(hourHand, minuteHand, secondHand);

        setOnTick(new Function1<Float, Unit>() {

            @Override
            public Unit invoke(Float inputElapsed) {
                tick(inputElapsed);

                return Unit.INSTANCE;
            }

            // Unlike the base handler, no ticker is animated. Only the hands update.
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
