/*
 * Declares a formatter that wraps another formatter together with an integer padding.
 */
package formatting

class PaddingFormatter<in T: Any> internal constructor(
    private val formatter: Formatter<T>,
    private val padding: Int
) : Formatter<T>
