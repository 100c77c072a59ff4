/*
 * Loads two bundled JSON assets and turns each into a typed list with Gson, with the TypeToken
 * subclasses keeping the element type. Both methods read the whole asset into a byte array, decode
 * it as UTF-8 and rethrow any failure unchanged.
 */
package com.weltato.newringingclock.setup;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.Gson;

import kotlin.text.Charsets;

@Keep
public final class RingsProvider
{
    /**
     * One Gson instance, reused by both loaders.
     */
    private final Gson gson = new Gson();

    public final List<RingTime> getRingTimes(Context context) {
        try {
            InputStream file = context.getAssets().open("rings/ring_times.json");

            byte[] buf = new byte[file.available()];
            file.read(buf);
            file.close();

            String json = new String(buf, Charsets.UTF_8);
            Type itemType = new RingTimeListType().getType();
            // The element type comes from the token, and the raw cast fits Gson's result to the
            // declared return type.
            return (List) gson.fromJson(json, itemType);
        } catch (Throwable e) {
            // sneakyThrow itself throws and never returns. The throw keyword only lets the
            // compiler see that this path ends, so a checked IOException leaves undeclared.
            throw sneakyThrow(e);
        }
    }

    public final List<Sound> getSounds(Context context) {
        try {
            InputStream file = context.getAssets().open("sfx/sounds.json");

            byte[] buf = new byte[file.available()];
            file.read(buf);
            file.close();

            String json = new String(buf, Charsets.UTF_8);
            Type itemType = new SoundListType().getType();
            return (List) gson.fromJson(json, itemType);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions (such as IOException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
