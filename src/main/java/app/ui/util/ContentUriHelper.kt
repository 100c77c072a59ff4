package app.ui.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Turns a URI from the system sound picker into a file path: a file URI gives its path, a content
 * URI the file its provider names; null when the provider names none.
 */
object ContentUriHelper {

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) return cursor.getString(column)
            }
        return null
    }
}
