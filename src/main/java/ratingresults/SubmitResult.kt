package ratingresults

import app.network.error.ApiError

/**
 * Outcome of sending a user rating: Success, or Failure with the ApiError the server or the network gave.
 */
sealed class SubmitResult {
    object Success : SubmitResult()

    data class Failure(val error: ApiError) : SubmitResult()
}
