package viewmodel

import android.content.Context
import android.media.MediaPlayer
import app.prefs.AppPreferences
import app.ui.util.BaseViewModel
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
class SoundViewModel : BaseViewModel() {

    private val progress = MutableStateFlow(false)
    val progressVisible: StateFlow<Boolean> = progress.asStateFlow()

    private val errorEvents = MutableSharedFlow<Unit>()
    val errors: SharedFlow<Unit> = errorEvents.asSharedFlow()

    private var player: MediaPlayer? = null

    fun prepareRingtonePick() {
        emitValue(progress, true)
    }

    fun cancelPick() {
        emitValue(progress, false)
    }

    /**
     * Plays [path] (a bundled asset, or a file when it starts at the root) and saves it for the hour
     * or the half hour. Returns false, and sends an error, when it cannot be played.
     */
    fun applySound(context: Context, path: String, isHour: Boolean): Boolean {
        releasePlayer()
        emitValue(progress, false)
        val mp = MediaPlayer()
        try {
            if (path.containsSlash()) {
                mp.setDataSource(path)
            } else {
                val afd = context.assets.openFd(path)
                mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            mp.prepare()
            mp.start()
        } catch (e: Exception) {
            mp.release()
            emitSignal(errorEvents)
            return false
        }
        player = mp
        AppPreferences(context).setSound(path, isHour)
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
