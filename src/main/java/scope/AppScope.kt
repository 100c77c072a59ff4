package scope

import kotlinx.coroutines.CoroutineScope

/**
 * The app-wide coroutine scope, set once by RingingApplication.onCreate.
 */
object AppScope {
    private lateinit var scope: CoroutineScope

    @JvmStatic
    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    @JvmStatic
    fun get(): CoroutineScope = scope
}
