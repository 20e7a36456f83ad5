/*
 * Singleton checkout states in one sealed hierarchy, so a when can cover every case.
 */
package app.checkout

sealed class CheckoutStatus {
    object Idle : CheckoutStatus()
    object Submitting : CheckoutStatus()
    object Success : CheckoutStatus()
    object Failure : CheckoutStatus()
    object Cancelled : CheckoutStatus()
}
