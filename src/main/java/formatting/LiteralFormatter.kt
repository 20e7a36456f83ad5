/*
 * Declares a formatter that holds one fixed string rather than a function.
 */
package formatting

class LiteralFormatter<in T: Any> internal constructor(private val string: String) : Formatter<T>
