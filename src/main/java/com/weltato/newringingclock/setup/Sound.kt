/*
 * Holds one sound entry mapped from JSON by Gson. @Keep and the serialized names keep each JSON
 * key tied to its field.
 */
package com.weltato.newringingclock.setup

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Sound(
    @JsonKey("index") val index: Int,
    @JsonKey("name") val name: String,
    @JsonKey("path") val path: String,
    @JsonKey("pathRes") val pathRes: String,
    @JsonKey("paid") val paid: Boolean,
    @JsonKey("video") val video: Boolean,
    @JsonKey("long") val long: Boolean,
)
