/*
 * Network error whose message, defaulted if omitted, goes to ApiErrorMessage.
 */
package app.ad.details

data class NetworkError(
        override val message: String = "Unable to contact the server at this time"
) : ApiErrorMessage(message)
