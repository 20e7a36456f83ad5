package formatting

/**
 * Unlike LiteralFormatter, the text is computed from each value by the supplied function.
 */
class StringFormatter<in T: Any> internal constructor(private val string: (T) -> String) : Formatter<T>
