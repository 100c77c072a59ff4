package app.core

/**
 * Computes when something is due next and hands the result to [setup]'s callback.
 */
interface Scheduler<T> {
    fun setup(context: T, schedule: ((AlarmResult<Long>) -> Unit)?)
}
