/*
 * Declares a formatter holding ordered pairs of a value predicate and a formatter.
 */
package formatting

class ConditionalFormatter<in T: Any> internal constructor(
        private val formatters: List<Pair<(T) -> Boolean, Formatter<T>>>
) : Formatter<T>
