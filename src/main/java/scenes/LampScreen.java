/*
 * Draws a four-lamp digital clock from the lamp_screen texture atlas, with one lamp per digit of
 * the 24-hour time. onShow builds the scene in layers: the background, then the lamps with a
 * pulsing centre image, then the semi-transparent lamps_front overlay, then the settings and alarm
 * buttons unless enabled is true. updateTime sets each lamp's atlas region from the clock, and a
 * forever action on the stage calls it again every 20 seconds.
 */
package scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import base.BaseScene;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.MappingExtensionsKt;
import app.ui.util.ScreenCallback;

import ringing.RingingPreferences;

public final class LampScreen extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;
    /**
     * Holds the four digit lamps in left-to-right order; updateTime reads them by index 0 to 3.
     */
    private final List<Image> lamps;
    /**
     * Replaced by a newly loaded atlas on each onShow; every atlas loaded is added to
     * getDisposables().
     */
    private TextureAtlas atlas;
    private Image lampsFront;

    // Accessor used by the button listeners.
    public static final ScreenCallback callbackOf(LampScreen screen) {
        return screen.getCallback();
    }

    private void addBackground() {
        Texture drawable = new Texture("gfx/lamp_screen//background.jpg");
        addActor(new Image(DisposableExtensionsKt.addTo(drawable, this.getDisposables())));
    }

    private void addButtons() {
        // When enabled is true the scene gets no buttons at all.
        if (this.enabled) {
            return;
        }

        Drawable settingsOff = MappingExtensionsKt.wrap(this.atlas.findRegion("button_settings_off"));
        Drawable settingsOn = MappingExtensionsKt.wrap(this.atlas.findRegion("button_settings_on"));

        Actor settingsBtn = new ImageButton(settingsOff, settingsOn);

        Drawable alarmOff = MappingExtensionsKt.wrap(this.atlas.findRegion("button_alarm_off"));
        Drawable alarmOn = MappingExtensionsKt.wrap(this.atlas.findRegion("button_alarm_on"));

        Actor alarmBtn = new ImageButton(alarmOff, alarmOn);

        settingsBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LampScreen.callbackOf(LampScreen.this).openSettings();
            }
        });
        alarmBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LampScreen.callbackOf(LampScreen.this).openAlarmSettings();
            }
        });

        // Both buttons grow to 1.5 times their region size before the positions below are taken
        // from the new width.
        settingsBtn.setWidth(settingsBtn.getWidth() * 1.5F);
        settingsBtn.setHeight(settingsBtn.getHeight() * 1.5F);
        alarmBtn.setWidth(alarmBtn.getWidth() * 1.5F);
        alarmBtn.setHeight(alarmBtn.getHeight() * 1.5F);
        // Both offsets from 512 use the settings button's getWidth(). For example, getWidth() = 100 puts
        // settings at 392 and alarm at 532.
        settingsBtn.setX(512.0F - settingsBtn.getWidth() * 1.2F);
        alarmBtn.setX(512.0F + settingsBtn.getWidth() * 0.2F);

        addActor(settingsBtn);
        addActor(alarmBtn);
    }

    private void addLamps() {
        // Left x coordinates of the four lamps; all of them share y 899.36.
        List<Float> posList = List.of(305.152F, 399.36F, 527.36F, 634.88F);

        TextureRegionDrawable unlitRegion = new TextureRegionDrawable(this.atlas.findRegion("0_"));

        for (int index = 0; index < 4; ++index) {
            Image lamp = new Image(unlitRegion);
            // Adding at an index keeps list order equal to lamp position, which holds only because
            // onShow emptied the list first.
            this.lamps.add(index, lamp);
            lamp.setPosition(posList.get(index), 899.36F);
            addActor(lamp);
        }

        Image center = new Image(this.atlas.findRegion("center"));
        center.setPosition(476.16F, 928.62F);
        // Each cycle lasts one second: a 0.2 s pause, a fade to half alpha over 0.5 s, then back
        // to full over 0.3 s.
        center.addAction(Actions.forever(Actions.sequence(Actions.delay(0.2F), Actions.alpha(0.5F, 0.5F, Interpolation.pow2In), Actions.alpha(1.0F, 0.3F, Interpolation.pow2Out))));
        addActor(center);
    }

    public LampScreen(ScreenCallback callback, RingingPreferences ringingPreferences, boolean enabled) {
        super(callback);
        this.ringingPreferences = ringingPreferences;
        this.enabled = enabled;
        this.lamps = new ArrayList<>();
        // The constructor loads an atlas and overlay so both fields are set before any show;
        // onShow loads fresh ones.
        this.atlas = DisposableExtensionsKt.addTo(new TextureAtlas("gfx/lamp_screen/" + "lamp_screen.pack"), this.getDisposables());
        this.lampsFront = new Image(this.atlas.findRegion("lamps_front"));
    }

    @Override
    public void onShow() {
        if (this.enabled) {
            this.onHide();
        }

        super.onShow();

        // Clearing the lamps from an earlier show lets addLamps fill indexes 0 to 3 again.
        this.lamps.clear();
        this.atlas = DisposableExtensionsKt.addTo(new TextureAtlas("gfx/lamp_screen/" + "lamp_screen.pack"), this.getDisposables());
        this.lampsFront = new Image(this.atlas.findRegion("lamps_front"));

        this.addBackground();
        this.addLamps();
        // Runs after addLamps so all four lamps exist, and shows the current time at once rather
        // than after the first 20-second wait.
        this.updateTime();

        this.lampsFront.toFront();
        this.lampsFront.setTouchable(Touchable.disabled);
        this.addActor(this.lampsFront);
        // 1 is Align.center, so the overlay's origin sits at its centre.
        this.lampsFront.setOrigin(1);
        // Centres the overlay near x 512; for example, a width of 500 puts its left edge at 272.
        this.lampsFront.setPosition(512.0F - this.lampsFront.getWidth() * 0.48F, 862.4F);
        this.lampsFront.addAction(Actions.alpha(0.7F));

        Stage stage = this.getStage();
        if (stage != null) {
            // Refresh the shown time every 20 seconds.
            stage.addAction(Actions.forever(Actions.delay(20.0F, new Action() {
                @Override
                public boolean act(float delta) {
                    LampScreen.this.updateTime();
                    // Returning true ends this run so forever starts the 20-second delay again; a
                    // minute change can show up to 20 seconds late.
                    return true;
                }
            })));
        }

        this.addButtons();

        // A landscape window starts with the same shift that a non-zero scroll gives.
        if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
            this.onScroll(90);
        }
    }

    @Override
    public void onScroll(int orientation) {
        Stage stage = this.getStage();
        if (stage != null) {
            // Any non-zero orientation gives the same shift of -getWidth()/8, and 0 returns it to 0. For
            // example, getWidth() = 1024 gives -128.
            stage.addAction(Actions.moveTo(0.0F, orientation == 0 ? 0.0F : (-stage.getWidth()) / 8.0F));
        }
    }

    public final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // The hour runs from 0 to 23.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        String hours = "" + hour;
        String mins = "" + minutes;
        if (mins.length() < 2) {
            mins = "0" + mins;
        }
        // Padding to two characters lets substring(1) take the last digit: hour 5 becomes 05,
        // which gives 5, whereas substring(1) of 5 would be empty and parseInt would throw.
        if (hours.length() < 2) {
            hours = "0" + hours;
        }

        // One digit of HH:mm per lamp.
        int[] bits = new int[]{hour > 19 ? 2 : hour > 9 ? 1 : 0, Integer.parseInt(hours.substring(1)), Integer.parseInt(mins.substring(0, 1)), Integer.parseInt(mins.substring(1))};

        // At 14:07, bits is {1, 4, 0, 7}, so the lamps show regions 1_, 4_, 0_ and 7_. The first
        // digit comes from the hour thresholds, with 20 and above giving 2.
        for (int index = 0; index < 4; ++index) {
            TextureRegionDrawable litRegion = new TextureRegionDrawable(this.atlas.findRegion(bits[index] + "_"));
            this.lamps.get(index).setDrawable(litRegion);
        }

        this.lampsFront.toFront();
    }
}
