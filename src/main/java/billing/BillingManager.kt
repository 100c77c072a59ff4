package billing

/**
 * The purchases the host (MainActivity) runs through Play Billing: the no-ads purchase and the
 * subscription, whose result goes to the callback.
 */
interface BillingManager {
    fun launchNoAdsPurchase()

    fun launchSubscription(callback: (Boolean) -> Unit)

    fun subscriptionPrice(): String
}
