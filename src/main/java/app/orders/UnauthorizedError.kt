/*
 * Failure for an expired session, with a default message that asks the user to log in again.
 */
package app.orders

data class UnauthorizedError(
    override val message: String = "Your session has timed out. Please login again to continue."
) : BaseError(message)
