package scenes;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import m2.i_2;
import m2.Touchable;

import p2.h_2;

import base.BaseScene;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.MappingExtensionsKt;
import app.ui.util.PlaybackControl;

import ringing.RingingPreferences;

/**
 * Clock drawn as four lamps, one per digit of the 24-hour HH:mm time, using regions from the
 * lamp_screen atlas.
 */
public final class LampScreen extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;
    private final List<o2.Image> lamps;
    private h2.TextureAtlas atlas;
    private o2.Image lampsFront;

    // Accessor used by the button listeners.
    public static final PlaybackControl callbackOf(LampScreen screen) {
        return screen.getCallback();
    }

    private void addBackground() {
        g2.Texture drawable = new g2.Texture("gfx/lamp_screen//background.jpg");
        addActor(new o2.Image(DisposableExtensionsKt.addTo(drawable, this.getDisposables())));
    }

    private void addButtons() {
        // When enabled, no buttons are added.
        if (this.enabled) {
            return;
        }

        p2.d_2 settingsOff = MappingExtensionsKt.wrap(this.atlas.a("button_settings_off"));
        p2.d_2 settingsOn = MappingExtensionsKt.wrap(this.atlas.a("button_settings_on"));

        m2.Actor settingsBtn = new o2.a_2(settingsOff, settingsOn);

        p2.d_2 alarmOff = MappingExtensionsKt.wrap(this.atlas.a("button_alarm_off"));
        p2.d_2 alarmOn = MappingExtensionsKt.wrap(this.atlas.a("button_alarm_on"));

        m2.Actor alarmBtn = new o2.a_2(alarmOff, alarmOn);

        settingsBtn.L(new p2.c_2() {
            @Override
            public void l(m2.g_2 event, float x, float y) {
                LampScreen.callbackOf(LampScreen.this).play();
            }
        });
        alarmBtn.L(new p2.c_2() {
            @Override
            public void l(m2.g_2 event, float x, float y) {
                LampScreen.callbackOf(LampScreen.this).pause();
            }
        });

        // Both buttons are scaled to 1.5 times their values first, so the placement below uses the
        // scaled values.
        settingsBtn.P0(settingsBtn.h0() * 1.5F);
        settingsBtn.B0(settingsBtn.X() * 1.5F);
        alarmBtn.P0(alarmBtn.h0() * 1.5F);
        alarmBtn.B0(alarmBtn.X() * 1.5F);
        // Both offsets from 512 use the settings button's h0(). For example, h0() = 100 puts
        // settings at 392 and alarm at 532.
        settingsBtn.Q0(512.0F - settingsBtn.h0() * 1.2F);
        alarmBtn.Q0(512.0F + settingsBtn.h0() * 0.2F);

        addActor(settingsBtn);
        addActor(alarmBtn);
    }

    private void addLamps() {
        List posList = CollectionsKt.listOf(new Float[]{305.152F, 399.36F, 527.36F, 634.88F});

        h_2 unlitRegion = new h_2(this.atlas.a("0_"));

        // lamps[index] is the digit slot that updateTime writes, so posList must hold at least
        // four values.
        for (int index = 0; index < 4; ++index) {
            // Every lamp starts on region "0_" until updateTime sets its digit.
            o2.Image lamp = new o2.Image(unlitRegion);
            this.lamps.add(index, lamp);
            lamp.F0(((Number) posList.get(index)).floatValue(), 899.36F);
            addActor(lamp);
        }

        o2.Image center = new o2.Image(this.atlas.a("center"));
        center.F0(476.16F, 928.62F);
        center.K(n2.Actions.f(n2.Actions.n(n2.Actions.d(0.2F), n2.Actions.c(0.5F, 0.5F, j2.Interpolation.i), n2.Actions.c(1.0F, 0.3F, j2.Interpolation.s))));
        addActor(center);
    }

    public LampScreen(PlaybackControl callback, RingingPreferences ringingPreferences, boolean enabled) {
        super(callback);
        this.ringingPreferences = ringingPreferences;
        this.enabled = enabled;
        this.lamps = new ArrayList<>();
        // onShow builds a new atlas and lampsFront each time and adds each new atlas to
        // getDisposables as well.
        this.atlas = DisposableExtensionsKt.addTo(new h2.TextureAtlas("gfx/lamp_screen/" + "lamp_screen.pack"), this.getDisposables());
        this.lampsFront = new o2.Image(this.atlas.a("lamps_front"));
    }

    @Override
    public void onShow() {
        if (this.enabled) {
            this.onHide();
        }

        super.onShow();

        // Clearing keeps the list at four lamps. Because addLamps inserts by index, the old lamps
        // would otherwise pile up after index 3.
        this.lamps.clear();
        this.atlas = DisposableExtensionsKt.addTo(new h2.TextureAtlas("gfx/lamp_screen/" + "lamp_screen.pack"), this.getDisposables());
        this.lampsFront = new o2.Image(this.atlas.a("lamps_front"));

        this.addBackground();
        this.addLamps();
        // updateTime needs the four lamps, so it must follow addLamps.
        this.updateTime();

        this.lampsFront.V0();
        this.lampsFront.N0(Touchable.disabled);
        this.addActor(this.lampsFront);
        this.lampsFront.D0(1);
        this.lampsFront.F0(512.0F - this.lampsFront.h0() * 0.48F, 862.4F);
        this.lampsFront.K(n2.Actions.b(0.7F));

        i_2 stage = this.getStage();
        if (stage != null) {
            // Refresh the shown time every 20 seconds.
            stage.K(n2.Actions.f(n2.Actions.e(20.0F, new m2.Action() {
                @Override
                public boolean act(float delta) {
                    LampScreen.this.updateTime();
                    return true;
                }
            })));
        }

        this.addButtons();

        // Starting wider than tall applies the same shift as turning to 90.
        if (b2.Gdx.b.getWidth() > b2.Gdx.b.getHeight()) {
            this.onScroll(90);
        }
    }

    @Override
    public void onScroll(int orientation) {
        i_2 stage = this.getStage();
        if (stage != null) {
            // Any non-zero orientation gives the same shift of -Y()/8, and 0 returns it to 0. For
            // example, Y() = 1024 gives -128.
            stage.K(n2.Actions.g(0.0F, orientation == 0 ? 0.0F : (-stage.Y()) / 8.0F));
        }
    }

    /**
     * Requires the four lamps from addLamps; with an empty list, lamps.get throws
     * IndexOutOfBoundsException.
     */
    public final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so the hour runs from 0
        // to 23.
        int hour = calendar.get(11);
        int minutes = calendar.get(12);
        String hours = "" + hour;
        String mins = "" + minutes;
        // Padding both strings to two characters makes substring(0, 1) the tens digit and
        // substring(1) the ones digit.
        if (mins.length() < 2) {
            mins = "0" + mins;
        }
        if (hours.length() < 2) {
            hours = "0" + hours;
        }

        // One digit of HH:mm per lamp.
        int[] bits = new int[]{hour > 19 ? 2 : hour > 9 ? 1 : 0, Integer.parseInt(hours.substring(1)), Integer.parseInt(mins.substring(0, 1)), Integer.parseInt(mins.substring(1))};

        // For example, 07:05 gives bits {0,7,0,5} and 21:34 gives {2,1,3,4}. The atlas needs
        // regions "0_" to "9_".
        for (int index = 0; index < 4; ++index) {
            h_2 litRegion = new h_2(this.atlas.a(bits[index] + "_"));
            this.lamps.get(index).X0(litRegion);
        }

        this.lampsFront.V0();
    }
}
