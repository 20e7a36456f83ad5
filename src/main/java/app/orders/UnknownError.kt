/*
 * Failure for errors that fit no other kind, with a generic default message.
 */
package app.orders

data class UnknownError(
    override val message: String = "Unknown error has occurred"
) : BaseError(message)
