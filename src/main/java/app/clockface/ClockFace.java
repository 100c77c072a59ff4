/*
 * Builds a clock scene as a scene2d group of fixed 1024 by 1540 size. The constructor loads a
 * texture atlas and two optional sounds, then runs the overridable add* steps to stack background,
 * shades, side fades, frame and hands. Last, it shifts the group if the window is wider than tall.
 * Subclasses replace those steps to draw other faces. Time advances through notifyTick, which
 * passes frame time to the onTick listener set by addHands; once a second of it adds up, the hands
 * are set from the current time and a ticker swing is queued. Loaded textures, the atlas and the
 * sounds are registered with loader, which dispose() disposes.
 */
package app.clockface;

import kotlin.Unit;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.audio.Music;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.functions.Function1;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import app.ui.util.CompositeDisposable;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;
import app.ui.util.TextureFilterKt;

import w8.Shade;

import ringing.RingingPreferences;
import ringing.ScreenScale;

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

            // A GdxRuntimeException thrown here is printed and swallowed, so the action still completes. A null
            // sound or disabled playback is skipped silently.
            try {
                if (playSound && sound != null) {
                    sound.play();
                }
            } catch (GdxRuntimeException ex) {
                ex.printStackTrace();
            }

            // Returning true ends the action after this one call, so a sequence moves on at once
            // and the sound is started only once per action.
            return true;
        }
    }

    /**
     * Seconds of frame time summed by the onTick listener since the last once-a-second update;
     * subclasses reach it through getElapsed and setElapsed.
     */
    private float elapsed;

    private final String folder;

    /**
     * Stays null when loading fails in the constructor; TickAction and ParticleClock check for
     * null before playing.
     */
    private Music tickSound;

    private Music tockSound;

    /**
     * Actors that applyOrientation hides when the face is rotated; only addFades fills it.
     */
    private final List<Actor> sideFades;

    private final CompositeDisposable loader;

    private final TextureAtlas atlas;

    private final ScreenCallback callback;

    private boolean ringingEnabled;

    /**
     * Receives frame time from notifyTick; null until addHands or a subclass sets it, and while
     * null notifyTick does nothing.
     */
    private Function1<? super Float, Unit> onTick;

    public ClockFace(final String folder, final ScreenCallback callback, RingingPreferences ringingPreferences, final boolean defaultEnabled) {
        super();

        this.folder = folder;

        this.callback = callback;

        this.loader = new CompositeDisposable();

        this.sideFades = new ArrayList<>();

        // The atlas is created before the add* steps below because they read regions from it,
        // directly or through getAtlas().
        this.atlas = DisposableExtensionsKt.addTo(new TextureAtlas(folder + "/main_screen.pack"), loader);

        // Ringing is on when defaultEnabled equals isWallSoundEnabled(). true/true and false/false
        // enable it, and a mixed pair leaves it false.
        if (defaultEnabled && ringingPreferences.isWallSoundEnabled() || !defaultEnabled && !ringingPreferences.isWallSoundEnabled()) {
            ringingEnabled = true;
        }

        // try to load the tick and tock sounds
        // if not possible do nothing

        try {

            // If the tick load throws, neither sound is set; if only the tock load throws,
            // tickSound is kept but neither volume line runs, so its volume is left unset.
            this.tickSound = DisposableExtensionsKt.addTo(Gdx.audio.newMusic(Gdx.files.internal("sfx/tick.ogg")), loader);
            this.tockSound = DisposableExtensionsKt.addTo(Gdx.audio.newMusic(Gdx.files.internal("sfx/tock.ogg")), loader);

            if (this.tickSound != null) tickSound.setVolume(0.6f);
            if (this.tockSound != null) tockSound.setVolume(0.6f);

        } catch (Exception ex) {
            // ignore
        }

        // The size must be set before the add* steps, which place and size actors from getWidth()
        // and getHeight().
        setSize(1024f, 1540f);

        // These steps run in a fixed order. addFades fills sideFades, which applyOrientation at
        // the end of the constructor reads.
        addBackground();
        addShades();

        addFades();
        addFrame();

        addHands();

        // The group itself is not a hit target; only its children can receive touches.
        setTouchable(Touchable.childrenOnly);

        // A landscape window at start-up moves the face at once, through whatever applyOrientation
        // the subclass provides.
        if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
            applyOrientation(90);
        }
    }

    /**
     * Treats 0 as upright and any other degree as rotated. moveTo with no duration places the
     * group on the next act, and clearActions first drops any pending move so only the latest call
     * counts. At the 1540 height, rotated means y = -308.
     */
    public void applyOrientation(final int degree) {
        for (Actor fade : sideFades) {
            fade.setVisible(degree == 0);
        }

        clearActions();
        addAction(Actions.moveTo(0f, degree == 0 ? 0 : -getHeight() / 5));
    }

    /**
     * Values are negated because scene2d turns positive angles counterclockwise, so negative ones
     * turn the hands clockwise. At 3:20:15, hour = -3, minute = -20 and second = -15, giving an
     * hour rotation of -90 + (-600)/60 = -100, a minute rotation of -120 and a second rotation of
     * -90 degrees. HOUR runs 0 to 11, so noon and midnight both give 0.
     */
    protected void updateHands(Actor handHour, Actor handMinute, Actor handSecond) {

        Calendar rightNow = Calendar.getInstance();

        final int hour = -rightNow.get(Calendar.HOUR);
        final int minute = -rightNow.get(Calendar.MINUTE);
        final int second = -rightNow.get(Calendar.SECOND);

        handHour.setRotation(hour * (360f / 12f) + (360f / 12f * minute) / 60f);
        handMinute.setRotation(minute * (360f / 60f));
        handSecond.setRotation(second * (360f / 60f));
    }

    /**
     * Queues a 15-degree swing over 0.9 seconds, followed by its sound. From rotation 0 the else
     * branch turns it to 15 with the tock; the next call sees 15 and turns back to 0 with the
     * tick. When each swing finishes before the next one-second call, it keeps alternating between
     * 0 and 15. clearActions cancels an unfinished swing, leaving the angle where it stopped.
     */
    protected void updateTicker(Actor tickerImage) {

        final float angle = 15;
        final float duration = 0.9f;

        tickerImage.clearActions();

        RotateByAction rotate;
        TickAction tickAction;

        // Branches on the sign of getRotation(). A positive value swings by -15 with the tick sound, and
        // anything else swings by +15 with the tock sound.
        if (tickerImage.getRotation() > 0) {
            rotate = Actions.rotateBy(-angle, duration, Interpolation.smooth);
            tickAction = new TickAction(tickSound, ringingEnabled);
        } else {
            rotate = Actions.rotateBy(angle, duration, Interpolation.smooth);
            tickAction = new TickAction(tockSound, ringingEnabled);
        }

        tickerImage.addAction(Actions.sequence(rotate, tickAction));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void dispose() {
        // sideFades is only cleared here. Its actors are not otherwise touched.
        loader.dispose();

        sideFades.clear();
    }

    /**
     * Stretched to the full group size and added first, so every later actor draws over it.
     */
    protected void addBackground() {
        Texture bgFile = DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(folder + "/background.jpg")), loader);
        Actor background = new Image(bgFile);

        background.setSize(getWidth(), getHeight());
        addActor(background);
    }

    /**
     * Both Shade actors come from the atlas. setOrigin(1) is center alignment, so the 0.75 scale
     * and the second shade's flipped -0.7 vertical scale shrink and mirror each one around its own
     * center.
     */
    protected void addShades() {

        Actor shadeFront = new Shade(getWidth(), getHeight(), atlas, 0f, 0f, getHeight() * 0.175f, 0f);

        shadeFront.setOrigin(1);
        shadeFront.setScale(0.75f);

        addActor(shadeFront);

        Actor shade = new Shade(getWidth(), getHeight(), atlas, 0f, -6f, getHeight() * 0.94f, getWidth() * 0.2f, false);

        shade.setOrigin(1);

        shade.setScaleX(0.7f);
        shade.setScaleY(-0.7f);

        addActor(shade);
    }

    /**
     * The three hands share one pivot, half the second hand's width from their lower-left corner,
     * and are placed so that point lands on the clock image's center. The ticker pivots at 1.2
     * times its height, above the image, so it swings like a pendulum. Its top overlaps the clock
     * by 0.1 of its height, and the clock, added after it, draws on top.
     */
    protected void addHands() {

        Actor clock = new Image(DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(folder + "/clock.png")), loader));
        Actor ticker = new Image(DisposableExtensionsKt.addTo(TextureFilterKt.applyLinearFilter(new Texture(folder + "/ticker.png")), loader));

        final Actor hourHand = new Image(atlas.findRegion("hand_hour"));
        final Actor minuteHand = new Image(atlas.findRegion("hand_minute"));
        final Actor secondHand = new Image(atlas.findRegion("hand_second"));

        final float offset = secondHand.getWidth() / 2;

        clock.setPosition(getWidth() / 2 - clock.getWidth() / 2, getHeight() - clock.getHeight() * 1.4f);

        ticker.setOrigin(ticker.getWidth() / 2, ticker.getHeight() * 1.2f);
        ticker.setPosition(getWidth() / 2 - ticker.getWidth() / 2, clock.getY() - ticker.getHeight() * 0.9f);

        hourHand.setOrigin(offset, offset);
        minuteHand.setOrigin(offset, offset);
        secondHand.setOrigin(offset, offset);

        secondHand.setPosition(clock.getX() + clock.getWidth() / 2 - offset, clock.getY() + clock.getHeight() / 2 - offset);
        minuteHand.setPosition(clock.getX() + clock.getWidth() / 2 - offset, clock.getY() + clock.getHeight() / 2 - offset);
        hourHand.setPosition(clock.getX() + clock.getWidth() / 2 - offset, clock.getY() + clock.getHeight() / 2 - offset);

        addActor(ticker);
        updateTicker(ticker);

        addActor(clock);
        addActor(hourHand);
        addActor(minuteHand);
        addActor(secondHand);

        updateHands(hourHand, minuteHand, secondHand);

        // Captures the hand and ticker actors. elapsed is reset to 0 rather than reduced by 1, so
        // leftovers are dropped: deltas of 0.6 then 0.5 reach 1.1, fire one update and lose 0.1.
        // The hands read the current time on each update, so only the update moment shifts, not
        // the time shown.
        this.onTick = new Function1<Float, Unit>() {

            @Override
            public Unit invoke(Float inputElapsed) {
                tick(inputElapsed);

                return Unit.INSTANCE;
            }

            void tick(float inputElapsed) {
                // update hands

                elapsed += inputElapsed;

                if (elapsed >= 1) {

                    elapsed = 0f;

                    updateHands(hourHand, minuteHand, secondHand);
                    updateTicker(ticker);
                }
            }
        };
    }

    /**
     * Both fades use the same region. fadeR is mirrored by scaleX -1 around its center, so it
     * keeps the bounds of its unscaled rectangle at the right edge. Both go into sideFades for
     * applyOrientation.
     */
    protected void addFades() {

        final Actor fadeL = new Image(atlas.findRegion("fade"));

        fadeL.setHeight(getHeight());
        fadeL.setX(ScreenScale.INSTANCE.getHorizontalOffset() - 1f);

        final Actor fadeR = new Image(atlas.findRegion("fade"));

        fadeR.setHeight(getHeight());

        fadeR.setOrigin(1);
        fadeR.setScaleX(-1f);

        fadeR.setX(getWidth() - fadeR.getWidth() - ScreenScale.INSTANCE.getHorizontalOffset());

        addActor(fadeR);
        addActor(fadeL);

        sideFades.add(fadeR);
        sideFades.add(fadeL);
    }

    /**
     * One texture serves both sides, and frameR is mirrored around its center like fadeR. Frames
     * are added after the fades and before addHands, so they draw over the fades and under the
     * clock and hands.
     */
    protected void addFrame() {

        Texture frame = DisposableExtensionsKt.addTo(new Texture(folder + "/frame.png"), loader);

        Actor frameL = new Image(frame);

        frameL.setPosition(ScreenScale.INSTANCE.getHorizontalOffset(), 0f);

        Actor frameR = new Image(frame);

        frameL.setHeight(getHeight());
        frameR.setHeight(getHeight());

        frameR.setOrigin(1);
        frameR.setX(getWidth() - frameR.getWidth() - ScreenScale.INSTANCE.getHorizontalOffset());
        frameR.setScaleX(-1f);

        addActor(frameL);
        addActor(frameR);
    }

    protected final TextureAtlas getAtlas() {
        return this.atlas;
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

    protected final List<Actor> getSideFades() {
        return sideFades;
    }

    protected final boolean isRingingEnabled() {
        return ringingEnabled;
    }

    protected final Music getTickSound() {
        return tickSound;
    }

    protected final Music getTockSound() {
        return tockSound;
    }

    protected final void setOnTick(Function1<? super Float, Unit> tickListener) {
        onTick = tickListener;
    }

    /**
     * Reads onTick once into a local, so the listener checked for null is the one invoked.
     */
    public final void notifyTick(float delta) {

        Function1<? super Float, Unit> listener = this.onTick;

        if (listener != null) {
            listener.invoke(delta);
        }
    }

    /**
     * Does nothing here; EyesClock overrides it to put its moving parts back.
     */
    public void reset() {
    }
}
