/*
 * An ApiErrorMessage whose message defaults to a fixed session-timeout prompt.
 */
package app.ad.details

data class UnauthorizedError(
    override val message: String = "Your session has timed out. Please login again to continue."
) : ApiErrorMessage(message)
