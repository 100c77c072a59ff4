package faces

import android.app.WallpaperManager
import app.ui.util.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Face screen: when it was opened to set the wallpaper, a chosen face clears this app's running
 * live wallpaper (so the new face is taken up) and opens the live-wallpaper picker.
 */
class FaceViewModel : BaseViewModel() {

    private val liveWallpaper = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    private val progress = MutableStateFlow(false)
    private val clearWallpaper = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun observeLiveWallpaper(): Flow<Boolean> = liveWallpaper

    fun observeProgress(): Flow<Boolean> = progress

    fun observeClearWallpaper(): Flow<Unit> = clearWallpaper

    fun persistSelection(forWallpaper: Boolean) {
        val context = context ?: return
        if (!forWallpaper) return
        emitValue(progress, true)
        if (WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName) {
            clearWallpaper.tryEmit(Unit)
        }
        liveWallpaper.tryEmit(true)
        emitValue(progress, false)
    }
}
