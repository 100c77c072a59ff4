package app.prefs;

import android.content.SharedPreferences;

import l9.l_2;

public abstract class PreferenceStore {

    /**
     * Returns the underlying [SharedPreferences] instance used to store settings.
     *
     * Implementations must provide this.
     */
    abstract protected SharedPreferences getPreferences();

    public final void putBoolean2(String key, boolean value) {
        l_2.e(key, "key");
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public final void putInt2(String key, int value) {
        l_2.e(key, "key");
        getPreferences().edit().putInt(key, value).apply();
    }

    public final void putLong2(String key, long value) {
        l_2.e(key, "key");
        getPreferences().edit().putLong(key, value).apply();
    }

    public final void putString2(String key, String value) {
        l_2.e(key, "key");
        l_2.e(value, "value");
        getPreferences().edit().putString(key, value).apply();
    }

    public final boolean getBoolean2(String key, boolean defaultValue) {
        l_2.e(key, "key");
        return getPreferences().getBoolean(key, defaultValue);
    }

    public final int getInt2(String key, int defaultValue) {
        l_2.e(key, "key");
        return getPreferences().getInt(key, defaultValue);
    }

    public final long getLong2(String key, long defaultValue) {
        l_2.e(key, "key");
        return getPreferences().getLong(key, defaultValue);
    }

    public final String getString2(String key, String defaultValue) {
        l_2.e(key, "key");
        l_2.e(defaultValue, "default");
        String value = getPreferences().getString(key, defaultValue);
        l_2.b(value);
        return value;
    }
}
