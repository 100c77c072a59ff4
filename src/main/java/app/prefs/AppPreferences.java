package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.faces.FaceProvider;
import ringing.RingingPreferences;

import kotlin.collections.CollectionsKt;

import com.weltato.newringingclock.settings.face.Face;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences extends PreferenceStore implements RingingPreferences {

    public static final Companion Companion = new Companion(null);

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("SAVES_3.0.0", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ES, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    @Override
    public void setAutoStart(boolean z) {
        putBoolean2("RATE", z);
    }

    @Override
    public void setVibrationEnabled(boolean z) {
        putBoolean2("RING_ENABLED", z);
    }

    @Override
    public void setRingtone(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("ALARM_MUSIC", str);
    }

    @Override
    public void setSnoozeEnabled(boolean z) {
        putBoolean2("WALL_SOUND", z);
    }

    @Override
    public void setFlashEnabled(boolean z) {
        putBoolean2("IS_ONBOARDING_SHOWN", z);
    }

    @Override
    public boolean isVolumeIncreasing() {
        return getBoolean2("WALL_SOUND", false);
    }

    @Override
    public boolean isAlarmEnabled() {
        return getBoolean2("RATE", false);
    }

    @Override
    public int getVolume() {
        return getInt2("hour", 8);
    }

    @Override
    public boolean isShowClock() {
        return getBoolean2("IS_SUBSCRIPTION_ACTIVATED", false);
    }

    @Override
    public void setShowSeconds(boolean z) {
        putBoolean2("IS_SUBSCRIPTION_ACTIVATED", z);
    }

    @Override
    public void setBrightness(int i) {
        putInt2("hour", i);
    }

    @Override
    public boolean isSnoozeAllowed() {
        return getBoolean2("RING_ENABLED", true);
    }

    @Override
    public void setShakeToSnooze(boolean z) {
        putBoolean2("IS_SUBSCRIPTIONS_ENABLED", z);
    }

    @Override
    public void setNightMode(boolean z) {
        putBoolean2("manufacturer", z);
    }

    @Override
    public boolean isDarkTheme() {
        return getBoolean2("TIMES_SAVED", false);
    }

    @Override
    public void setKeepScreenOn(boolean z) {
        putBoolean2("alarm_enabled", z);
    }

    @Override
    public String getDisplayTime(boolean z) {
        return z ? getSoundHour() : getSoundHalf();
    }

    @Override
    public boolean isTouchEnabled() {
        return getBoolean2("alarm_enabled", false);
    }

    @Override
    protected SharedPreferences getPreferences() {
        return this.preferences;
    }

    public String getSoundHalf() {
        return getString2("SOUND_HALF", "sfx/ring/4.ogg");
    }

    @Override
    public boolean isRepeating() {
        return getBoolean2("is_sleep", false);
    }

    public String getSoundHour() {
        return getString2("SOUND_HOUR", "sfx/ring/17.ogg");
    }

    @Override
    public void setLoop(boolean z) {
        putBoolean2("is_sleep", z);
    }

    public void setChannel(int i) {
        putInt2("channel", i);
    }

    @Override
    public String getRingtoneUri() {
        return getString2("ALARM_MUSIC", "sfx/alarm_1.ogg");
    }

    public void setFace(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("face", str);
    }

    @Override
    public String getThemeName() {
        return getString2("face", ((Face) CollectionsKt.first(new FaceProvider().getFaces())).getName());
    }

    public void setInterval(long j) {
        putLong2("interval", j);
    }

    @Override
    public void setNotificationEnabled(boolean z) {
        putBoolean2("has_premium", z);
    }

    public void setSoundHalf(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("SOUND_HALF", str);
    }

    @Override
    public boolean isSilent() {
        return getBoolean2("MANY_DINGS_ENABLED", true);
    }

    public void setSoundHour(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("SOUND_HOUR", str);
    }

    @Override
    public long getLastAlarmTime() {
        return getLong2("interval", 2000);
    }

    @Override
    public void setItemEnabled(int i, boolean z) {
        putBoolean2("day" + i, z);
    }

    @Override
    public boolean isRingtoneSet(String str) {
        Intrinsics.checkNotNullParameter(str, "time");
        return getBoolean2("ring" + str, false);
    }

    @Override
    public void setVolume(int i) {
        putInt2("minutes", i);
    }

    @Override
    public void setSoundEnabled(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "sound");
        if (z) {
            setSoundHour(str);
        } else {
            setSoundHalf(str);
        }
    }

    @Override
    public int getSnoozeCount() {
        return getInt2("volume", 100);
    }

    @Override
    public int getSnoozeMinutes() {
        return getInt2("SESSION", 0);
    }

    @Override
    public boolean isPremium() {
        return getBoolean2("has_premium", false) || isShowClock();
    }

    @Override
    public void setStoredFlag(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "time");
        putBoolean2("ring" + str, z);
    }

    @Override
    public void setVibrateOnRing(boolean z) {
        putBoolean2("MANY_DINGS_ENABLED", z);
    }

    @Override
    public boolean isShuffle() {
        return getBoolean2("manufacturer", false);
    }

    @Override
    public void setSnoozeMinutesValue(int i) {
        putInt2("SESSION", i);
    }

    @Override
    public int getMaxVolume() {
        return getInt2("channel", 3);
    }

    @Override
    public void setMaxVolumeValue(int i) {
        putInt2("volume", i);
    }

    @Override
    public boolean isPurchased() {
        return getBoolean2("IS_ONBOARDING_SHOWN", false);
    }

    @Override
    public boolean isThemeUnlocked(int i) {
        return getBoolean2("day" + i, false);
    }

    @Override
    public boolean isAutoSilence() {
        return getBoolean2("IS_SUBSCRIPTIONS_ENABLED", false);
    }

    @Override
    public int getSelectedTheme() {
        return getInt2("minutes", 30);
    }

    @Override
    public void setFollowSystem(boolean z) {
        putBoolean2("TIMES_SAVED", z);
    }

    public static final class Companion  {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
