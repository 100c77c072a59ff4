/*
 * Draws a face with moving eyes, a swinging ticker and the ticker's shadow, and turns off the base
 * shades, fades and frame. addBackground places the eyes behind the background image. addHands
 * builds the hands, ticker, shadow and a front face part from the atlas and installs the
 * once-a-second listener. Each updateTicker call flips blink and animates ticker, shadow and eyes
 * together, while reset snaps them back. Orientation changes are ignored, including the one the
 * base constructor requests on a wide window.
 */
package app.clockface;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import kotlin.Unit;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.math.Interpolation;

import kotlin.jvm.functions.Function1;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;
import app.ui.util.TextureFilterKt;

import ringing.RingingPreferences;

public class EyesClock extends ClockFace {

    /**
     * These fields are set from inside the base constructor by the overridden add* steps. A field
     * initializer here would run afterwards and wipe them, so they must stay without one.
     */
    private Actor eyes;
    private Actor ticker;

    private Actor tickerShadow;

    /**
     * Starts false, so the first updateTicker call, made during construction, sets it to true and
     * swings the ticker by -10 first.
     */
    private boolean blink;

    public EyesClock(String folder, ScreenCallback callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);
    }

    @Override
    public void applyOrientation(int degree) {
        // ignore, orientation not supported
    }

    /**
     * Ignores its argument and works on the fields instead. Each actor is guarded separately, so a
     * missing one is skipped without stopping the others.
     */
    @Override
    protected void updateTicker(Actor empty) {

        blink = !blink;

        if (this.ticker != null) {
            this.ticker.clearActions();
        }

        if (this.ticker != null) {
            RotateByAction rotate;
            TickAction tickAction;

            if (this.blink) {
                rotate = Actions.rotateBy(-10, 0.9f, Interpolation.smooth);
                tickAction = new TickAction(getTickSound(), isRingingEnabled());
            } else {
                rotate = Actions.rotateBy(20, 0.9f, Interpolation.smooth);
                tickAction = new TickAction(getTockSound(), isRingingEnabled());
            }

            this.ticker.addAction(Actions.sequence(rotate, tickAction));
        }

        if (this.tickerShadow != null) {
            this.tickerShadow.clearActions();
        }

        if (this.tickerShadow != null) {
            // The shadow turns by -8 or +16, matching the ticker's -10 or +20 for the same blink
            // value.
            this.tickerShadow.addAction(Actions.sequence(Actions.rotateBy(this.blink ? -8 : 16, 0.9f, Interpolation.smooth)));
        }

        if (this.eyes != null) {
            this.eyes.clearActions();
        }

        if (this.eyes != null) {
            // The eyes' target alternates between 340 and 280 at the height getHeight() * 0.68.
            this.eyes.addAction(Actions.moveTo(this.blink ? 340 : 280, getHeight() * 0.68f, 0.9f, Interpolation.smooth));
        }
    }

    @Override
    public void reset() {
        if (tickerShadow != null) {
            tickerShadow.setRotation(0);
        }
        if (tickerShadow != null) {
            tickerShadow.clearActions();
        }

        if (this.ticker != null) {
            this.ticker.setRotation(0);
        }
        if (this.ticker != null) {
            this.ticker.clearActions();
        }

        if (eyes != null) {
            // 310 and getHeight() * 0.68 must stay in step with the values set in addBackground.
            eyes.setPosition(310, getHeight() * 0.68f);
        }

        super.reset();
    }

    @Override
    protected void addBackground() {
        Actor background = new Image(DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(getFolder() + "/background.png")), getLoader()));

        // Added before the background, so the background draws over the eyes. Its start x of 310
        // sits midway between the 280 and 340 targets used by updateTicker.
        eyes = new Image(getAtlas().findRegion("eyes"));

        eyes.setX(310);
        eyes.setY(getHeight() * 0.68f);

        addActor(eyes);

        addActor(background);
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

        Actor ticker = new Image(getAtlas().findRegion("ticker"));
        Actor tickerShadow = new Image(getAtlas().findRegion("ticker_shadow"));

        Actor facePart = new Image(getAtlas().findRegion("face_part_fromt"));

        // Each hand pivots 17 units above its bottom center, and since it is placed at y = cY,
        // every pivot lands at (510, 731).
        final float offset = 17;

        hourHand.setOrigin(hourHand.getWidth() / 2, offset);
        minuteHand.setOrigin(minuteHand.getWidth() / 2, offset);
        secondHand.setOrigin(secondHand.getWidth() / 2, offset);

        float cX = 480 + 30; float cY = 714;

        secondHand.setPosition(cX - secondHand.getWidth() / 2, cY);

        minuteHand.setPosition(cX - minuteHand.getWidth() / 2, cY);
        hourHand.setPosition(cX - hourHand.getWidth() / 2, cY);

        tickerShadow.setOrigin(tickerShadow.getWidth() * 0.6f, tickerShadow.getHeight());
        tickerShadow.setPosition(getWidth() * 0.35f, cY - tickerShadow.getHeight() * 1.2f);

        ticker.setOrigin(ticker.getWidth() * 0.7f, ticker.getHeight());
        ticker.setPosition(getWidth() * 0.38f, cY - ticker.getHeight() * 1.3f);

        facePart.setPosition(240 - 1, 480 + 1);

        addActor(tickerShadow);
        addActor(ticker);
        addActor(facePart);

        // Stored before the updateTicker call below, which reads these fields and not its
        // argument.
        this.ticker = ticker;
        this.tickerShadow = tickerShadow;

        addActor(hourHand);
        addActor(minuteHand);
        addActor(secondHand);

        updateHands(hourHand, minuteHand, secondHand);
        updateTicker(ticker);

        // Follows the same one-second pattern as the base listener but goes through getElapsed and
        // setElapsed, so it uses the shared counter.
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
                    updateTicker(ticker);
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
