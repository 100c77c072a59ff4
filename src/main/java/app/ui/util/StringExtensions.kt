package app.ui.util

/** A path from the root ("/storage/...") is a file; any other ("sfx/alarm_1.ogg") is a bundled asset name. */
fun String.containsSlash(): Boolean = startsWith('/')

val String.Companion.emptyString: String
    get() = ""
