/*
 * A closed set of error kinds, each carrying a user-facing message; Timeout, Unauthorized, Network
 * and Unknown supply default text, while OnHold and Blocked need the message passed in.
 */
package app.errors

sealed interface ErrorInfo {
    val message: String

    data class Timeout(
        override val message: String = "Request timed out. Please try again.",
    ) : ErrorInfo

    data class Unauthorized(
        override val message: String = "You are not authorised. Please log in and try again.",
    ) : ErrorInfo

    data class Network(
        override val message: String = "Network error. Please check your connection and try again.",
    ) : ErrorInfo

    data class OnHold(
        override val message: String,
    ) : ErrorInfo

    /**
     * Adds an optional reason and FAQ link beside the message, and either may be null.
     */
    data class Blocked(
        val reason: String?,
        override val message: String,
        val faqLink: String?,
    ) : ErrorInfo

    data class Unknown(
        override val message: String = "Something went wrong. Please try again.",
    ) : ErrorInfo
}
