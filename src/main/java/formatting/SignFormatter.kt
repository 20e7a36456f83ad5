/*
 * Declares a formatter wrapping another, with a negativity predicate and always-output-sign flag.
 */
package formatting

class SignFormatter<in T: Any> internal constructor(
    private val formatter: Formatter<T>,
    private val allSubFormatsNegative: (T) -> Boolean,
    private val alwaysOutputSign: Boolean
) : Formatter<T>
