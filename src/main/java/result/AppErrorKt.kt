package result

/**
 * Returns the throwable cause of the selected [AppError] subclass.
 *
 * @return the throwable cause of this error, if any
 */
fun AppError.causeOf(): Throwable? =
    when (this) {
        is AppError.GenericError -> null
        is AppError.NetworkError -> cause
        is AppError.ThrowableError -> cause
    }
