/*
 * Describes one selectable face: the name saved as the selection, plus the image and label
 * resources used for its preview.
 */
package com.weltato.newringingclock.settings.faceset

import androidx.annotation.Keep

@Keep
data class Face(
    val name: String,
    val previewImage: Int,
    val previewName: Int
)
