package faces

import android.app.WallpaperManager
import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Face screen: when it was opened to set the wallpaper, a chosen face clears this app's running
 * live wallpaper (so the new face is taken up) and opens the live-wallpaper picker.
 */
class FaceViewModel : ViewModel() {

    private val liveWallpaper = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    private val progress = MutableStateFlow(false)
    private val clearWallpaper = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var context: Context? = null

    fun attachContext(context: Context) {
        this.context = context.applicationContext
    }

    fun observeLiveWallpaper(): Flow<Boolean> = liveWallpaper

    fun observeProgress(): Flow<Boolean> = progress

    fun observeClearWallpaper(): Flow<Unit> = clearWallpaper

    fun persistSelection(forWallpaper: Boolean) {
        val context = context ?: return
        if (!forWallpaper) return
        progress.value = true
        if (WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName) {
            clearWallpaper.tryEmit(Unit)
        }
        liveWallpaper.tryEmit(true)
        progress.value = false
    }
}
