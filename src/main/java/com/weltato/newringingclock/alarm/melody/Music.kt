/*
 * Holds one selectable melody: its position, display name, sound path and two flags.
 */
package com.weltato.newringingclock.alarm.melody

import androidx.annotation.Keep

@Keep
data class Music(
    val index: Int,
    val name: String,
    val path: String,
    val paid: Boolean,
    val video: Boolean,
)
