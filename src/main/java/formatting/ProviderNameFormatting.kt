package formatting

/** A delivery provider's name as shown in a form: trimmed, or null when there is none. */
fun formatProviderName(name: String?): String? = name?.trim()?.takeIf { it.isNotEmpty() }
