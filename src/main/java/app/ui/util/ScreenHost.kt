package app.ui.util

/**
 * The navigator every screen talks to (MainActivity): moves between destinations, hands a value
 * to the next screen and holds the back action.
 */
interface ScreenHost {
    fun goTo(route: Int, result: Any? = null)

    fun <T> getValueForScreen(id: Int, remove: Boolean = false): T?

    fun setBackAction(callback: (() -> Unit)?)

    fun setAnimating(isAnimating: Boolean)

    fun requestReviewIfDue()
}
