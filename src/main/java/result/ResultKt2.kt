package result

/**
 * Returns this [Result2.Success] unchanged, otherwise a [Result2.Success] holding the value that
 * [errorMapper] builds from the error of the failure.
 */
fun <A: Any> Result2<A>.mapError(errorMapper: (AppError) -> A): Result2.Success<A> =
    when (this) {
        is Result2.Success -> this
        is Result2.Failure -> Result2.Success(errorMapper(value))
    }
