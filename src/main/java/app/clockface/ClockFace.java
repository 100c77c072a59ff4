package app.clockface;

import kotlin.Unit;

import b2.Gdx;

import c2.Music;

import g2.Texture;

import h2.Batch;
import h2.TextureAtlas;

import j2.Interpolation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.functions.Function1;

import m2.Action;
import m2.Group;
import m2.Touchable;

import n2.Actions;

import o2.Image;

import q2.Disposable;

import app.ui.util.CompositeDisposable;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.PlaybackControl;
import app.ui.util.TextureFilterKt;

import w8.Shade;

import ringing.RingingPreferences;
import ringing.ScreenScale;

/**
 * Base clock face. The constructor calls the overridable add* methods and applyOrientation, so
 * subclass overrides run before any subclass field initializer or constructor body.
 */
public class ClockFace extends Group implements Disposable {

    /**
     * Action that plays the given sound once, if playback is enabled
     */

    public static final class TickAction extends Action {

        private final boolean playSound;

        private final Music sound;

        public TickAction(Music sound, boolean playSound) {
            this.sound = sound;
            this.playSound = playSound;
        }

        @Override
        public boolean act(float delta) {

            // A q2.f_2 thrown here is printed and swallowed, so the action still completes. A null
            // sound or disabled playback is skipped silently.
            try {
                if (playSound && sound != null) {
                    sound.D();
                }
            } catch (q2.f_2 ex) {
                ex.printStackTrace();
            }

            // Returns true on every call, whatever the sound and playback flag were.
            return true;
        }
    }

    private float elapsed;

    private final String folder;

    private c2.Music tickSound;

    private c2.Music tockSound;

    private final List<m2.Actor> tickerWall;

    private final CompositeDisposable loader;

    private final h2.TextureAtlas tickerAtlas;

    private final PlaybackControl callback;

    private boolean ringingEnabled;

    private Function1<? super Float, Unit> onTick;

    public ClockFace(final String folder, final PlaybackControl callback, RingingPreferences ringingPreferences, final boolean defaultEnabled) {
        super();

        this.folder = folder;

        this.callback = callback;

        this.loader = new CompositeDisposable();

        this.tickerWall = new ArrayList<>();

        this.tickerAtlas = DisposableExtensionsKt.addTo(new h2.TextureAtlas(folder + "/main_screen.pack"), loader);

        // Ringing is on when defaultEnabled equals isVolumeIncreasing(). true/true and false/false
        // enable it, and a mixed pair leaves it false.
        if (defaultEnabled && ringingPreferences.isVolumeIncreasing() || !defaultEnabled && !ringingPreferences.isVolumeIncreasing()) {
            ringingEnabled = true;
        }

        // try to load the tick and tock sounds
        // if not possible do nothing

        try {

            // Either sound may stay null if loading throws. Every later use checks for null first.
            this.tickSound = DisposableExtensionsKt.addTo(Gdx.c.a(Gdx.e.a("sfx/tick.ogg")), loader);
            this.tockSound = DisposableExtensionsKt.addTo(Gdx.c.a(Gdx.e.a("sfx/tock.ogg")), loader);

            if (this.tickSound != null) tickSound.v(0.6f);
            if (this.tockSound != null) tockSound.v(0.6f);

        } catch (Exception ex) {
            // ignore
        }

        L0(1024f, 1540f);

        // These steps run in a fixed order. addFades fills tickerWall, which applyOrientation at
        // the end of the constructor reads.
        addBackground();
        addShades();

        addFades();
        addFrame();

        addHands();

        setTouchable(Touchable.childrenOnly);

        // Wider-than-tall screens start rotated. This runs the subclass override, if any.
        if (Gdx.b.getWidth() > Gdx.b.getHeight()) {
            applyOrientation(90);
        }
    }

    public void applyOrientation(final int degree) {
        // Any degree other than 0 is treated as rotated.
        for (m2.Actor sw : tickerWall) {
            sw.O0(degree == 0);
        }

        N();
        K(Actions.g(0f, degree == 0 ? 0 : -X() / 5));
    }

    protected void updateHands(m2.Actor handHour, m2.Actor handMinute, m2.Actor handSecond) {

        Calendar rightNow = Calendar.getInstance();

        // Calendar.HOUR is 0–11. All three values are negated before use. At 3:30:15 the hour hand
        // gets -3*30 + (30*-30)/60 = -105, the minute hand -180 and the second hand -90.
        final int hour = -rightNow.get(Calendar.HOUR);
        final int minute = -rightNow.get(Calendar.MINUTE);
        final int second = -rightNow.get(Calendar.SECOND);

        handHour.H0(hour * (360f / 12f) + (360f / 12f * minute) / 60f);
        handMinute.H0(minute * (360f / 60f));
        handSecond.H0(second * (360f / 60f));
    }

    protected void updateTicker(m2.Actor tickerImage) {

        // The 0.9 s swing fits inside the one-second interval used by the onTick handler.
        final float angle = 15;
        final float duration = 0.9f;

        tickerImage.N();

        n2.j_2 rotate;
        TickAction tickAction;

        // Branches on the sign of c0(). A positive value swings by -15 with the tick sound, and
        // anything else swings by +15 with the tock sound.
        if (tickerImage.c0() > 0) {
            rotate = Actions.m(-angle, duration, Interpolation.f);
            tickAction = new TickAction(tickSound, ringingEnabled);
        } else {
            rotate = Actions.m(angle, duration, Interpolation.f);
            tickAction = new TickAction(tockSound, ringingEnabled);
        }

        tickerImage.K(Actions.j(rotate, tickAction));
    }

    @Override
    public void R(Batch batch, float parentAlpha) {
        super.R(batch, parentAlpha);
    }

    @Override
    public void dispose() {
        // tickerWall is only cleared here. Its actors are not otherwise touched.
        loader.dispose();

        tickerWall.clear();
    }

    protected void addBackground() {
        Texture bgFile = DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(folder + "/background.jpg")), loader);
        m2.Actor background = new Image(bgFile);

        background.L0(h0(), X());
        W0(background);
    }

    protected void addShades() {

        m2.Actor shadeFront = new Shade(h0(), X(), tickerAtlas, 0f, 0f, X() * 0.175f, 0f);

        shadeFront.D0(1);
        shadeFront.I0(0.75f);

        W0(shadeFront);

        m2.Actor shade = new Shade(h0(), X(), tickerAtlas, 0f, -6f, X() * 0.94f, h0() * 0.2f, false);

        shade.D0(1);

        shade.J0(0.7f);
        shade.K0(-0.7f);

        W0(shade);
    }

    protected void addHands() {

        m2.Actor clock = new Image(DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(folder + "/clock.png")), loader));
        m2.Actor ticker = new Image(DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(folder + "/ticker.png")), loader));

        final m2.Actor hourHand = new Image(tickerAtlas.a("hand_hour"));
        final m2.Actor minuteHand = new Image(tickerAtlas.a("hand_minute"));
        final m2.Actor secondHand = new Image(tickerAtlas.a("hand_second"));

        // All three hands share one pivot offset, taken from the second hand, and one position, so
        // they turn about the same point.
        final float offset = secondHand.h0() / 2;

        // The clock must be placed first, because the ticker and hand positions are computed from
        // the clock's values.
        clock.F0(h0() / 2 - clock.h0() / 2, X() - clock.X() * 1.4f);

        ticker.C0(ticker.h0() / 2, ticker.X() * 1.2f);
        ticker.F0(h0() / 2 - ticker.h0() / 2, clock.k0() - ticker.X() * 0.9f);

        hourHand.C0(offset, offset);
        minuteHand.C0(offset, offset);
        secondHand.C0(offset, offset);

        secondHand.F0(clock.i0() + clock.h0() / 2 - offset, clock.k0() + clock.X() / 2 - offset);
        minuteHand.F0(clock.i0() + clock.h0() / 2 - offset, clock.k0() + clock.X() / 2 - offset);
        hourHand.F0(clock.i0() + clock.h0() / 2 - offset, clock.k0() + clock.X() / 2 - offset);

        W0(ticker);
        // Starts the ticker swinging at build time rather than waiting for the first full second.
        updateTicker(ticker);

        W0(clock);
        W0(hourHand);
        W0(minuteHand);
        W0(secondHand);

        updateHands(hourHand, minuteHand, secondHand);

        this.onTick = new Function1<Float, Unit>() {

            @Override
            public Unit invoke(Float inputElapsed) {
                tick(inputElapsed);

                return Unit.INSTANCE;
            }

            void tick(float inputElapsed) {
                // update hands

                elapsed += inputElapsed;

                // The counter is reset to 0 instead of having 1 subtracted, so the remainder past
                // one second is dropped. The hands re-read the clock, so the shown time does not
                // drift; only the spacing between ticks does.
                if (elapsed >= 1) {

                    elapsed = 0f;

                    updateHands(hourHand, minuteHand, secondHand);
                    updateTicker(ticker);
                }
            }
        };
    }

    protected void addFades() {

        final m2.Actor fadeL = new Image(tickerAtlas.a("fade"));

        fadeL.B0(X());
        fadeL.Q0(ScreenScale.INSTANCE.getHorizontalOffset() - 1f);

        final m2.Actor fadeR = new Image(tickerAtlas.a("fade"));

        fadeR.B0(X());

        fadeR.D0(1);
        fadeR.J0(-1f);

        fadeR.Q0(h0() - fadeR.h0() - ScreenScale.INSTANCE.getHorizontalOffset());

        W0(fadeR);
        W0(fadeL);

        // Both fades are registered so applyOrientation can toggle them.
        tickerWall.add(fadeR);
        tickerWall.add(fadeL);
    }

    protected void addFrame() {

        Texture frame = DisposableExtensionsKt.addTo(new Texture(folder + "/frame.png"), loader);

        m2.Actor frameL = new Image(frame);

        frameL.F0(ScreenScale.INSTANCE.getHorizontalOffset(), 0f);

        m2.Actor frameR = new Image(frame);

        frameL.B0(X());
        frameR.B0(X());

        frameR.D0(1);
        frameR.Q0(h0() - frameR.h0() - ScreenScale.INSTANCE.getHorizontalOffset());
        frameR.J0(-1f);

        W0(frameL);
        W0(frameR);
    }

    protected final TextureAtlas getAtlas() {
        return this.tickerAtlas;
    }

    protected final CompositeDisposable getLoader() {
        return loader;
    }

    protected final float getElapsed() {
        return this.elapsed;
    }

    protected final String getFolder() {
        return folder;
    }

    protected final void setElapsed(float elapsed) {
        this.elapsed = elapsed;
    }

    protected final List<m2.Actor> getTickers() {
        return tickerWall;
    }

    protected final boolean isRingingEnabled() {
        return ringingEnabled;
    }

    protected final c2.Music getTickSound() {
        return tickSound;
    }

    protected final c2.Music getTockSound() {
        return tockSound;
    }

    /**
     * Replaces the base handler. Subclasses call this from their own addHands.
     */
    protected final void setOnTick(Function1<? super Float, Unit> tickListener) {
        onTick = tickListener;
    }

    public final void notifyTick(float delta) {

        // onTick is null until addHands sets it, so calls made before then do nothing.
        Function1<? super Float, Unit> listener = this.onTick;

        if (listener != null) {
            listener.invoke(delta);
        }
    }

    public void reset() {
    }
}
