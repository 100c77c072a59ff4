/*
 * Draws an owl-style face with hands and a particle effect, and has no ticker, shades, fades or
 * frame. Its listener only moves the hands, once per second, and rotation shifts the whole face up
 * instead of down.
 */
package app.clockface;

import com.badlogic.gdx.scenes.scene2d.Actor;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import u8.ParticleEffect;
import u8.ParticleFile;

import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import ringing.RingingPreferences;

public class OwlClock extends ClockFace {

    public OwlClock(String folder, ScreenCallback callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);
    }

    private void addOwlParticles() {

        // The particle file is registered with the loader. The effect sits at mid-width and 0.7 of
        // the height, which is (512, 1078) at the base size, with an emission of 120.
        ParticleEffect ownEffect = new ParticleEffect(DisposableExtensionsKt.addTo(new ParticleFile("particles/owl_particles", "particles/"), getLoader()));

        ownEffect.setPosition(getWidth() / 2, getHeight() * 0.7f);
        ownEffect.setEmission(120);

        addActor(ownEffect);
    }

    @Override
    public void applyOrientation(int degree) {
        // Drops any pending move first. When rotated at the base height, y becomes about 261.8.
        clearActions();

        // Unlike the other faces, the rotated shift here is positive, getHeight() * 0.17. No sideFades
        // actors are toggled, since addFades adds none.
        addAction(Actions.moveTo(0, degree == 0 ? 0 : (getHeight() * 0.17f)));
    }

    @Override
    protected void updateTicker(Actor empty) {
        // ignore
    }

    @Override
    protected void addShades() {
        // ignore
    }

    @Override
    protected void addHands() {

        final Actor hourHand = new Image(getAtlas().findRegion("hand_hour"));
        final Actor minuteHand = new Image(getAtlas().findRegion("hand_minute"));
        final Actor secondHand = new Image(getAtlas().findRegion("hand_second"));

        // Pivots sit 64 units above each hand's bottom center, and placing the hands at cY - 64
        // puts every pivot at (506, 518).
        final float offset = 64;

        hourHand.setOrigin(hourHand.getWidth() / 2, offset);
        minuteHand.setOrigin(minuteHand.getWidth() / 2, offset);
        secondHand.setOrigin(secondHand.getWidth() / 2, offset);

        float cX = 480 + 26; float cY = 518;

        secondHand.setPosition(cX - secondHand.getWidth() / 2, cY - offset);

        minuteHand.setPosition(cX - minuteHand.getWidth() / 2, cY - offset);
        hourHand.setPosition(cX - hourHand.getWidth() / 2, cY - offset);

        addActor(hourHand);
        addActor(minuteHand);
        addActor(secondHand);

        updateHands(hourHand, minuteHand, secondHand);

        // Added after the hands, so the particles draw over them.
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
