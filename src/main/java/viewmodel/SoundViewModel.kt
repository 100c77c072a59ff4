package viewmodel

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import app.prefs.AppPreferences
import app.ui.util.containsSlash
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Plays a chime sound and stores it as the hour or half-hour sound. The progress overlay shows
 * while the system sound picker is open.
 */
class SoundViewModel : ViewModel() {

    private val progress = MutableStateFlow(false)
    val progressVisible: StateFlow<Boolean> = progress.asStateFlow()

    private val errorEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val errors: SharedFlow<Unit> = errorEvents.asSharedFlow()

    private var preferences: AppPreferences? = null
    private var player: MediaPlayer? = null

    fun attachContext(context: Context) {
        preferences = AppPreferences(context.applicationContext)
    }

    fun prepareRingtonePick() {
        progress.value = true
    }

    fun cancelPick() {
        progress.value = false
    }

    /**
     * Plays [path] (a bundled asset, or a file when it holds a slash) and saves it for the hour
     * or the half hour. Returns false, and sends an error, when it cannot be played.
     */
    fun applySound(context: Context, path: String, isHour: Boolean): Boolean {
        releasePlayer()
        progress.value = false
        val mp = MediaPlayer()
        try {
            if (path.containsSlash()) {
                mp.setDataSource(path)
            } else {
                context.assets.openFd(path).use { mp.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            }
            mp.prepare()
            mp.start()
        } catch (e: Exception) {
            mp.release()
            errorEvents.tryEmit(Unit)
            return false
        }
        player = mp
        (preferences ?: AppPreferences(context)).setSoundEnabled(path, isHour)
        return true
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    override fun onCleared() {
        releasePlayer()
    }
}
