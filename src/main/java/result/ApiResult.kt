package result

/**
 * Outcome of a call that returns no payload: Success, or Failure with the AppError that stopped it.
 */
sealed class ApiResult {
    object Success : ApiResult()

    data class Failure(val error: AppError) : ApiResult()
}
