package app.ad.details

/**
 * Error for an ad that doesn't exist.
 */
data class NoAdError(override val message: String = "This ad doesn’t exist") : ApiErrorMessage(message)
