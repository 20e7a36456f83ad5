/*
 * Failure for when the server can't be reached, with a default message for the user.
 */
package app.orders

data class NetworkError(
    override val message: String = "Unable to contact the server at this time"
) : BaseError(message)
