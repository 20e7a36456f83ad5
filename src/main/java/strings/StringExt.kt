package strings

/** The string itself, or null when it is empty or only whitespace. */
fun String.nullIfBlank(): String? = ifBlank { null }
