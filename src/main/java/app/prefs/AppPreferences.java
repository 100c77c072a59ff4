/*
 * Stores the app's ringing, alarm, sound, premium and onboarding settings in a private
 * SharedPreferences file, using the typed helpers of PreferenceStore. Each getter supplies its own
 * default for a key that was never written, and each setter stores its value at once through
 * apply. Some differently named settings share one key, so writing one changes what the other
 * reads.
 */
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
        // Settings are read from this file name only. Under another name every setting would read
        // as its default.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SAVES_3.0.0", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ES, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    @Override
    public void setRated(boolean set) {
        putBoolean("RATE", set);
    }

    @Override
    public void setDingEnabled(boolean set) {
        putBoolean("RING_ENABLED", set);
    }

    @Override
    public void setRingtone(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("ALARM_MUSIC", value);
    }

    @Override
    public void setWallSoundEnabled(boolean set) {
        putBoolean("WALL_SOUND", set);
    }

    @Override
    public void setOnboardingShown(boolean set) {
        putBoolean("IS_ONBOARDING_SHOWN", set);
    }

    @Override
    public boolean isWallSoundEnabled() {
        return getBoolean("WALL_SOUND", false);
    }

    @Override
    public boolean isRated() {
        return getBoolean("RATE", false);
    }

    @Override
    public int getAlarmHour() {
        // With neither key written, the alarm time reads as 8:30: hour default 8 here, minutes
        // default 30 in getAlarmMinutes.
        return getInt("hour", 8);
    }

    @Override
    public boolean isShowClock() {
        // Reads IS_SUBSCRIPTION_ACTIVATED, the key setShowSeconds writes, and isPremium also
        // counts this key.
        return getBoolean("IS_SUBSCRIPTION_ACTIVATED", false);
    }

    @Override
    public void setShowSeconds(boolean z) {
        putBoolean("IS_SUBSCRIPTION_ACTIVATED", z);
    }

    @Override
    public void setAlarmHour(int hour) {
        putInt("hour", hour);
    }

    @Override
    public boolean isDingEnabled() {
        // Unlike most flags here, this one defaults to true.
        return getBoolean("RING_ENABLED", true);
    }

    @Override
    public void setShakeToSnooze(boolean z) {
        // Writes IS_SUBSCRIPTIONS_ENABLED, the key isAutoSilence reads, so the two settings always
        // hold the same value.
        putBoolean("IS_SUBSCRIPTIONS_ENABLED", z);
    }

    @Override
    public void setAutostartDialogShown(boolean set) {
        // The autostart flag lives under the key manufacturer, which isAutostartDialogShown reads.
        putBoolean("manufacturer", set);
    }

    @Override
    public boolean isTimesSaved() {
        return getBoolean("TIMES_SAVED", false);
    }

    @Override
    public void setAlarmEnabled(boolean set) {
        putBoolean("alarm_enabled", set);
    }

    @Override
    public String getSound(boolean hour) {
        // true selects the hour sound (default sfx/ring/17.ogg), and false the half-hour sound
        // (default sfx/ring/4.ogg).
        return hour ? getSoundHour() : getSoundHalf();
    }

    @Override
    public boolean isAlarmEnabled() {
        return getBoolean("alarm_enabled", false);
    }

    @Override
    protected SharedPreferences getPreferences() {
        return this.preferences;
    }

    public String getSoundHalf() {
        return getString("SOUND_HALF", "sfx/ring/4.ogg");
    }

    @Override
    public boolean isSleep() {
        return getBoolean("is_sleep", false);
    }

    public String getSoundHour() {
        return getString("SOUND_HOUR", "sfx/ring/17.ogg");
    }

    @Override
    public void setSleep(boolean set) {
        putBoolean("is_sleep", set);
    }

    public void setChannel(int channel) {
        putInt("channel", channel);
    }

    @Override
    public String getRingtoneUri() {
        return getString("ALARM_MUSIC", "sfx/alarm_1.ogg");
    }

    public void setFace(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("face", value);
    }

    @Override
    public String getThemeName() {
        // The default argument is evaluated before the lookup, so a new FaceProvider is built on
        // every call, even when a face is stored. CollectionsKt.first throws
        // NoSuchElementException if its face list is empty.
        return getString("face", ((Face) CollectionsKt.first(new FaceProvider().getFaces())).getName());
    }

    public void setInterval(long interval) {
        putLong("interval", interval);
    }

    @Override
    public void setNotificationEnabled(boolean z) {
        // Writes has_premium, which isPremium reads.
        putBoolean("has_premium", z);
    }

    public void setSoundHalf(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("SOUND_HALF", value);
    }

    @Override
    public boolean isManyDingsEnabled() {
        // Defaults to true when never set.
        return getBoolean("MANY_DINGS_ENABLED", true);
    }

    public void setSoundHour(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("SOUND_HOUR", value);
    }

    @Override
    public long getInterval() {
        return getLong("interval", 2000);
    }

    @Override
    public void setDayEnabled(int day, boolean set) {
        // Each day has its own key: day 3 is stored as day3. Days never set read false in
        // isDayEnabled.
        putBoolean("day" + day, set);
    }

    @Override
    public boolean isTimeChecked(String time) {
        Intrinsics.checkNotNullParameter(time, "time");
        // The key is ring followed by the time text, so time 7 reads ring7, the same key
        // setTimeChecked writes.
        return getBoolean("ring" + time, false);
    }

    @Override
    public void setAlarmMinutes(int minutes) {
        putInt("minutes", minutes);
    }

    @Override
    public void setSound(String sound, boolean hour) {
        Intrinsics.checkNotNullParameter(sound, "sound");
        // Routes to the same keys that getSound reads: hour true writes SOUND_HOUR, false writes
        // SOUND_HALF.
        if (hour) {
            setSoundHour(sound);
        } else {
            setSoundHalf(sound);
        }
    }

    @Override
    public int getVolume() {
        return getInt("volume", 100);
    }

    @Override
    public int getSessionCount() {
        return getInt("SESSION", 0);
    }

    @Override
    public boolean isPremium() {
        // True if either key is set. For example, after only setShowSeconds(true), has_premium is
        // still false, but IS_SUBSCRIPTION_ACTIVATED is true, so this returns true.
        return getBoolean("has_premium", false) || isShowClock();
    }

    @Override
    public void setTimeChecked(String time, boolean set) {
        Intrinsics.checkNotNullParameter(time, "time");
        putBoolean("ring" + time, set);
    }

    @Override
    public void setManyDingsEnabled(boolean set) {
        putBoolean("MANY_DINGS_ENABLED", set);
    }

    @Override
    public boolean isAutostartDialogShown() {
        return getBoolean("manufacturer", false);
    }

    @Override
    public void setSessionCount(int count) {
        putInt("SESSION", count);
    }

    @Override
    public int getChannel() {
        // Reads 3 until setChannel stores a value.
        return getInt("channel", 3);
    }

    @Override
    public void setVolume(int volume) {
        putInt("volume", volume);
    }

    @Override
    public boolean isOnboardingShown() {
        return getBoolean("IS_ONBOARDING_SHOWN", false);
    }

    @Override
    public boolean isDayEnabled(int day) {
        return getBoolean("day" + day, false);
    }

    @Override
    public boolean isAutoSilence() {
        return getBoolean("IS_SUBSCRIPTIONS_ENABLED", false);
    }

    @Override
    public int getAlarmMinutes() {
        return getInt("minutes", 30);
    }

    @Override
    public void setTimesSaved(boolean set) {
        putBoolean("TIMES_SAVED", set);
    }

    /**
     * Has no members. The marker constructor lets the static Companion field create it from
     * outside with a null marker.
     */
    public static final class Companion  {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only selects this overload.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
