/*
 * Data for one face, whose preview fields are resource ids, and @Keep shields it from code
 * shrinking.
 */
package com.weltato.newringingclock.settings.face

import androidx.annotation.Keep

@Keep
data class Face(val name: String, val previewImage: Int, val previewName: Int, val premium: Boolean = false)
