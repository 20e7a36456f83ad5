package app.ad.details

/**
 * Error for an ad that doesn't exist.
 */
data class NoAdError(val message: String = "This ad doesn’t exist") : ApiErrorMessage(message)
