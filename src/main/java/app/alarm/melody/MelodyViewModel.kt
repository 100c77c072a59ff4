/*
 * Plays a chosen alarm sound as a short preview and stores it as the ringtone preference.
 * playSound first frees any earlier player and then resolves the source. A path ending in
 * saved_alarm.mp3 or one for which containsSlash is false is used as given, while any other path
 * is first copied into an alarm folder under the app's external files directory. A new MediaPlayer
 * is prepared asynchronously, starts when ready, and is paused after ten seconds. The one mPlayer
 * field and the playing state are shared by all methods, and releasePlayer frees the player.
 */
package app.alarm.melody

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import app.ui.util.BaseViewModel
import app.ui.util.DebugLogger
import app.ui.util.containsSlash
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MelodyViewModel : BaseViewModel() {
    /**
     * Only markPlaying sets this to true; markStopped, the error handler and the prepared callback
     * set it to false.
     */
    private val playingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val playing: StateFlow<Boolean> = playingState.asStateFlow()

    /**
     * Emits once for each failed playback attempt so that observers can react to the error.
     */
    private val mutableEvents: MutableSharedFlow<Unit> = MutableSharedFlow()
    val soundEvents: SharedFlow<Unit> = mutableEvents.asSharedFlow()

    private fun copyToAlarmFolder(
        context: Context,
        path: String,
        handleError: (Exception) -> Unit
    ): String? {
        return try {
            // The !! throws when getExternalFilesDir returns null, and the catch below routes that
            // to handleError.
            val cacheDir = File(context.getExternalFilesDir(null)?.absolutePath!!)
            val dir = File("$cacheDir/alarm")
            val file = File(dir, "saved_alarm.mp3")

            // Deleting first means each call replaces the single saved_alarm.mp3 file, so only one
            // copied sound exists at a time.
            if (file.exists()) file.delete()
            if (!cacheDir.exists()) cacheDir.mkdir()
            if (!dir.exists()) dir.mkdir()
            file.createNewFile()

            // Copy the original file to the new location
            FileInputStream(File(path)).use { input ->
                FileOutputStream(file).use { out ->
                    val buf = ByteArray(1024)
                    var len: Int
                    // Reads up to 1024 bytes per pass and stops when read returns 0 or less; a
                    // 2500-byte file is written as 1024, 1024 and 452 bytes.
                    do {
                        len = input.read(buf)
                        if (len <= 0) {
                            break
                        }
                        out.write(buf, 0, len)
                    } while (true)
                }
            }
            // The preference is set only after the whole copy has succeeded.
            AppPreferences(context).setRingtone(file.absolutePath)

            file.absolutePath
        } catch (e: Exception) {
            handleError(e)
            null
        }
    }

    private fun onPrepared(
        scope: MelodyViewModel,
        mPlayer: MediaPlayer
    ) =
        { player: MediaPlayer ->
            scope.viewModelScope.launch {

                emitValue(playingState, false)

                mPlayer.start()

                // dont play forever
                delay(10000)
                // Waits 10000 ms before pausing; if the player was released during that time,
                // pause throws, so the exception is only printed.
                try {
                    mPlayer.pause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    fun markStopped() {
        emitValue(playingState, false)
    }

    fun markPlaying() {
        emitValue(playingState, true)
    }

    /**
     * Holds at most one player; each playSound call replaces it.
     */
    private var mPlayer: MediaPlayer? = null

    fun playSound(context: Context, src: String) {
        // Stops and frees any previous preview before a new one is created.
        releasePlayer()
        val handleError: (Exception) -> Unit = { e ->
            DebugLogger.instance.logRingingTest(context, "$src error :${e.message}")
            emitSignal(mutableEvents)
            emitValue(playingState, false)
            AppPreferences(context).setRingtone("sfx/alarm_1.ogg")
        }
        val path = if (src.endsWith("saved_alarm.mp3")) {
            src
        } else if (src.containsSlash()) {
            // Any other path from the root is copied first; on failure handleError has
            // already run, so nothing more is done.
            copyToAlarmFolder(context, src, handleError) ?: return
        } else src

        val mp = MediaPlayer()

        val onPrepared = onPrepared(this, mp)

        mp.setOnPreparedListener {
            onPrepared(it)
        }
        try {
            // A file path is also stored as the ringtone, while any other path is opened as an app
            // asset whose descriptor is closed once setDataSource has taken it.
            if (path.containsSlash()) {
                mp.setDataSource(path)
                AppPreferences(context).setRingtone(path)
            } else {
                val afd = context.assets.openFd(path)
                mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
            }
        } catch (e: Exception) {
            // After releasePlayer ran earlier, mPlayer stays null on this failure path.
            handleError(e)
            mp.release()
            return
        }
        // The field is assigned only after preparation has been requested; the prepared listener
        // starts playback later.
        mp.prepareAsync()
        mPlayer = mp
    }

    fun releasePlayer() {
        // stop can throw IllegalStateException, for example before the player is prepared; finally
        // still releases the player and clears the field.
        try {
            mPlayer?.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            mPlayer?.release()
            mPlayer = null
        }
    }

}
