/*
 * Reads the melody list anew from assets on every call and parses the JSON text with Gson.
 */
package music

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weltato.newringingclock.alarm.melody.Music

/**
 * The bundled alarm melodies, listed in assets/sfx/melodies.json.
 */
class MusicRepository {

    private val gson = Gson()

    fun getMusic(context: Context): List<Music> {
        val json = context.assets.open("sfx/melodies.json").bufferedReader().use { it.readText() }
        // The anonymous TypeToken subclass keeps the List's element type past erasure, so Gson
        // builds Music items.
        return gson.fromJson(json, object : TypeToken<List<Music>>() {}.type)
    }
}
