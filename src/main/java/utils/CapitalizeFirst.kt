package utils

/**
 * The text with its first letter in upper case, e.g. a short day name "mon." as "Mon.".
 */
fun capitalizeFirst(text: String): String = text.replaceFirstChar { it.uppercaseChar() }
