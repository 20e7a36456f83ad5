/*
 * Helpers that throw standard exceptions with the given message. Only throwIllegalStateNothing
 * returns Nothing, so the compiler treats code after a call to it as unreachable.
 */
package app.preconditions

internal fun throwIllegalArgument(message: String) {
	throw IllegalArgumentException(message)
}

internal fun throwIllegalState(message: String) {
	throw IllegalStateException(message)
}

internal fun throwIndexOutOfBounds(message: String) {
	throw IndexOutOfBoundsException(message)
}

internal fun throwIllegalStateNothing(message: String): Nothing {
	throw IllegalStateException(message)
}

internal fun throwUnsupported(message: String) {
	throw UnsupportedOperationException(message)
}
