package result

/**
 * Class represents the generic reasons why something went wrong.
 */
sealed class AppError {

    /**
     * Every subtype supplies its own message; causeOf() gives the attached throwable, if any.
     */
    abstract val message: String

    data class GenericError(override val message: String): AppError()

    /**
     * Class represents a failed network request
     * @param message error message
     * @param serverErrorCode: error code returned by the server. Distinct from statusCode
     * @param statusCode: HTTP status code (200, 404, etc)
     * @param cause Throwable representation of this error
     */
    data class NetworkError(
        override val message: String,
        val serverErrorCode: Int,
        val statusCode: Int = -1,
        val cause: Throwable? = null
    ): AppError() {
        companion object {}

        // Codes are left out: two network errors are equal when message and cause chain match
        override fun equals(other: Any?): Boolean =
            when {
                this === other -> true
                // Exact class check, so a ThrowableError with the same message and cause never
                // equals a NetworkError.
                other?.javaClass != NetworkError::class.java -> false
                else -> (other as? AppError)?.let {
                    message == it.message && cause.isEqualTo(it.causeOf())
                } ?: false
            }

        override fun hashCode(): Int = message.hashCode() * 31 + (cause?.message?.hashCode() ?: 0)

        // Compares the messages along the whole cause chain
        private fun Throwable?.isEqualTo(other: Throwable?): Boolean {
            // Two null causes or the same instance match; otherwise messages must match at every
            // level until both chains end.
            if (this == null && other == null || this === other) return true
            return this?.message == other?.message && this?.cause.isEqualTo(other?.cause)
        }
    }

    data class ThrowableError(
        override val message: String,
        val cause: Throwable
    ): AppError() {

        override fun equals(other: Any?): Boolean =
            when {
                this === other -> true
                // Exact class check, so a NetworkError with the same message and cause never
                // equals this.
                other?.javaClass != ThrowableError::class.java -> false
                else -> (other as? AppError)?.let {
                    message == it.message && cause.isEqualTo(it.causeOf())
                } ?: false
            }

        /**
         * serverErrorCode and statusCode do not exist here; only message and cause feed the hash.
         */
        override fun hashCode(): Int = message.hashCode() * 31 + (cause.message?.hashCode() ?: 0)

        // Compares the messages along the whole cause chain
        private fun Throwable?.isEqualTo(other: Throwable?): Boolean {
            if (this == null && other == null || this === other) return true
            return this?.message == other?.message && this?.cause.isEqualTo(other?.cause)
        }
    }
}
