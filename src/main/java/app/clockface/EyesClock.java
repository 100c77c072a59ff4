package app.clockface;

import kotlin.Unit;

import g2.Texture;

import j2.Interpolation;

import kotlin.jvm.functions.Function1;

import n2.Actions;

import o2.Image;

import app.ui.util.DisposableExtensionsKt;
import app.ui.util.PlaybackControl;
import app.ui.util.TextureFilterKt;

import ringing.RingingPreferences;

public class EyesClock extends ClockFace {

    /**
     * These fields have no initializers on purpose. They are assigned in addBackground and
     * addHands during the super constructor, and an initializer would reset them to null
     * afterwards.
     */
    private m2.Actor eyes;
    private m2.Actor ticker;

    private m2.Actor tickerShadow;

    private boolean blink;

    public EyesClock(String folder, PlaybackControl callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);
    }

    @Override
    public void applyOrientation(int degree) {
        // ignore, orientation not supported
    }

    @Override
    protected void updateTicker(m2.Actor empty) {

        blink = !blink;

        if (this.ticker != null) {
            this.ticker.N();
        }

        m2.Actor actor = this.ticker;

        if (actor != null) {
            n2.j_2 rotate;
            TickAction tickAction;

            // blink is flipped first, so the first call swings -10 with the tick sound and the
            // next swings +20 with the tock sound. The shadow alternates -8 and +16.
            if (this.blink) {
                rotate = Actions.m(-10, 0.9f, Interpolation.f);
                tickAction = new TickAction(getTickSound(), isRingingEnabled());
            } else {
                rotate = Actions.m(20, 0.9f, Interpolation.f);
                tickAction = new TickAction(getTockSound(), isRingingEnabled());
            }

            actor.K(Actions.j(rotate, tickAction));
        }

        m2.Actor shadow = this.tickerShadow;

        if (shadow != null) {
            shadow.N();
        }

        m2.Actor localShadow = this.tickerShadow;

        if (localShadow != null) {
            localShadow.K(Actions.i(Actions.m(this.blink ? -8 : 16, 0.9f, Interpolation.f)));
        }

        m2.Actor eyes = this.eyes;

        if (eyes != null) {
            eyes.N();
        }

        m2.Actor localEyes = this.eyes;

        if (localEyes != null) {
            // The eyes' target alternates between 340 and 280 at the height X() * 0.68.
            localEyes.K(Actions.h(this.blink ? 340 : 280, X() * 0.68f, 0.9f, Interpolation.f));
        }
    }

    @Override
    public void reset() {
        if (tickerShadow != null) {
            tickerShadow.H0(0);
        }
        if (tickerShadow != null) {
            tickerShadow.N();
        }

        if (this.ticker != null) {
            this.ticker.H0(0);
        }
        if (this.ticker != null) {
            this.ticker.N();
        }

        if (eyes != null) {
            // 310 and X() * 0.68 must stay in step with the values set in addBackground.
            eyes.F0(310, X() * 0.68f);
        }

        super.reset();
    }

    @Override
    protected void addBackground() {
        m2.Actor background = new Image(DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(getFolder() + "/background.png")), getLoader()));

        eyes = new Image(getAtlas().a("eyes"));

        eyes.Q0(310);
        eyes.R0(X() * 0.68f);

        W0(eyes);

        W0(background);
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

        m2.Actor ticker = new Image(getAtlas().a("ticker"));
        m2.Actor tickerShadow = new Image(getAtlas().a("ticker_shadow"));

        m2.Actor facePart = new Image(getAtlas().a("face_part_fromt"));

        final float offset = 17;

        hourHand.C0(hourHand.h0() / 2, offset);
        minuteHand.C0(minuteHand.h0() / 2, offset);
        secondHand.C0(secondHand.h0() / 2, offset);

        // Here cX = 510 and cY = 714. Hands are placed at cY without subtracting the 17 offset,
        // unlike the other faces.
        float cX = 480 + 30; float cY = 714;

        secondHand.F0(cX - secondHand.h0() / 2, cY);

        minuteHand.F0(cX - minuteHand.h0() / 2, cY);
        hourHand.F0(cX - hourHand.h0() / 2, cY);

        tickerShadow.C0(tickerShadow.h0() * 0.6f, tickerShadow.X());
        tickerShadow.F0(h0() * 0.35f, cY - tickerShadow.X() * 1.2f);

        ticker.C0(ticker.h0() * 0.7f, ticker.X());
        ticker.F0(h0() * 0.38f, cY - ticker.X() * 1.3f);

        facePart.F0(240 - 1, 480 + 1);

        W0(tickerShadow);
        W0(ticker);
        W0(facePart);

        // The fields must be assigned before updateTicker below, since that method reads the
        // fields and not its argument.
        this.ticker = ticker;
        this.tickerShadow = tickerShadow;

        W0(hourHand);
        W0(minuteHand);
        W0(secondHand);

        updateHands(hourHand, minuteHand, secondHand);
        updateTicker(ticker);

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
