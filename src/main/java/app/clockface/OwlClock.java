package app.clockface;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import n2.Actions;

import o2.Image;

import u8.ParticleEffect;
import u8.ParticleFile;

import app.ui.util.DisposableExtensionsKt;
import app.ui.util.PlaybackControl;

import ringing.RingingPreferences;

/**
 * Owl face with fixed hands, particles and no ticker. updateTicker, addShades, addFades and
 * addFrame are all empty.
 */
public class OwlClock extends ClockFace {

    public OwlClock(String folder, PlaybackControl callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);
    }

    private void addOwlParticles() {

        ParticleEffect ownEffect = new ParticleEffect(DisposableExtensionsKt.addTo(new ParticleFile("particles/owl_particles", "particles/"), getLoader()));

        ownEffect.F0(h0() / 2, X() * 0.7f);
        ownEffect.setEmission(120);

        W0(ownEffect);
    }

    @Override
    public void applyOrientation(int degree) {
        N();

        // Unlike the other faces, the rotated shift here is positive, X() * 0.17. No tickerWall
        // actors are toggled, since addFades adds none.
        K(Actions.g(0, degree == 0 ? 0 : (X() * 0.17f)));
    }

    @Override
    protected void updateTicker(m2.Actor empty) {
        // ignore
    }

    @Override
    protected void addShades() {
        // ignore
    }

    @Override
    protected void addHands() {

        final m2.Actor hourHand = new Image(getAtlas().a("hand_hour"));
        final m2.Actor minuteHand = new Image(getAtlas().a("hand_minute"));
        final m2.Actor secondHand = new Image(getAtlas().a("hand_second"));

        final float offset = 64;

        hourHand.C0(hourHand.h0() / 2, offset);
        minuteHand.C0(minuteHand.h0() / 2, offset);
        secondHand.C0(secondHand.h0() / 2, offset);

        // The pivot sits 64 up from each hand's bottom, and subtracting it places that pivot at
        // (506, 518).
        float cX = 480 + 26; float cY = 518;

        secondHand.F0(cX - secondHand.h0() / 2, cY - offset);

        minuteHand.F0(cX - minuteHand.h0() / 2, cY - offset);
        hourHand.F0(cX - hourHand.h0() / 2, cY - offset);

        W0(hourHand);
        W0(minuteHand);
        W0(secondHand);

        updateHands(hourHand, minuteHand, secondHand);

        // The particles are added after the hands.
        addOwlParticles();

        setOnTick(new Function1<Float, Unit>() {

            @Override
            public Unit invoke(Float inputElapsed) {
                tick(inputElapsed);

                return Unit.INSTANCE;
            }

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
        // ignore
    }

    @Override
    protected void addFrame() {
        // ignore
    }
}
