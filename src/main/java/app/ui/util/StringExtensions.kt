package app.ui.util

/** A path with a slash is a file or content path; one without is a bundled asset name. */
fun String.containsSlash(): Boolean = contains('/')

val String.Companion.emptyString: String
    get() = ""
