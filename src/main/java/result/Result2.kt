package result

/**
 * Result wrapper class
 *
 * This is a wrapper class made to represent the value return from a request with either
 * success or failure
 */
sealed class Result2<out A: Any> {

    /**
     * The computed value associated with a successful response
     */
    val valueOrNull: A?
        get() = when (this) {
            is Success -> value
            is Failure -> null
        }

    /**
     * Reasons why the request failed
     */
    val error: AppError?
        get() = when (this) {
            is Success -> null
            is Failure -> value
        }

    /**
     * Class represents a success response
     *
     * @param value the computed value
     */
    data class Success<out A: Any>(val value: A): Result2<A>()

    /**
     * Class represents a failed response
     *
     * @param value the reason for the failure
     */
    data class Failure(val value: AppError): Result2<Nothing>()

    /**
     * Returns a new [Result2.Success] replacing the value of the resulting operation, leaving the failure
     * unchanged.
     */
    fun discardValue(): Result2<Unit> =
        when (this) {
            is Success -> Success(Unit)
            else -> this as Failure
        }
}
