/*
 * Declares a formatter built from an ordered list of child formatters.
 */
package formatting

class CompositeFormatter<in T: Any> internal constructor(private val formatters: List<Formatter<T>>) : Formatter<T>
