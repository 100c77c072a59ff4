package app.core

/**
 * What a [Scheduler] found.
 */
sealed class AlarmResult<out T> {
    data class Value<out T>(val value: T) : AlarmResult<T>()
}
