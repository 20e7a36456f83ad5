package checks

/**
 * Throws [IllegalArgumentException] with the given [message].
 */
fun throwIllegalArgument(message: String): Nothing {
    // Declared as Nothing, so a call ends control flow and can follow ?: directly.
    throw IllegalArgumentException(message)
}

/**
 * Throws [IllegalStateException] with the given [message].
 */
fun throwIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}
