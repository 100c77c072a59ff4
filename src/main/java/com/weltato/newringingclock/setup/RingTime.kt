/*
 * Holds one ring time parsed by Gson. The label is used as both the checkbox text and the
 * preference key, and the serialized names fix the JSON keys.
 */
package com.weltato.newringingclock.setup

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class RingTime(
    @JsonKey("time") val time: Long,
    @JsonKey("label") val label: String,
    @JsonKey("dings") val dings: Int,
    @JsonKey("hours") val hours: Int,
    @JsonKey("minutes") val minutes: Int,
    @JsonKey("code") val code: Int,
    @JsonKey("isDefault") val isDefault: Boolean
)
