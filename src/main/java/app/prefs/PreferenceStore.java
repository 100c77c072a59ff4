/*
 * Gives subclasses typed read and write helpers over the SharedPreferences that getPreferences
 * returns. Each write opens a new editor, stores one value and calls apply. apply updates the
 * in-memory values at once and saves to disk in the background, so a read right after a write sees
 * the new value. Each read passes the caller's default straight to SharedPreferences, which
 * returns it only when the key is absent.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceStore {

    /**
     * Returns the underlying [SharedPreferences] instance used to store settings.
     *
     * Implementations must provide this.
     */
    abstract protected SharedPreferences getPreferences();

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public final void putInt(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getPreferences().edit().putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getPreferences().edit().putLong(key, value).apply();
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds a different type, so each key
     * must always be read and written with one type.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences().getBoolean(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences().getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences().getLong(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        String value = getPreferences().getString(key, defaultValue);
        // The default is non-null, so this check throws only if the preferences return a stored
        // null.
        Intrinsics.checkNotNull(value);
        return value;
    }
}
