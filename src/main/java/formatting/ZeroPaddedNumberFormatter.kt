/*
 * Declares a formatter that reads an Int from each value and holds a zero-padding width.
 */
package formatting

class ZeroPaddedNumberFormatter<in T: Any> internal constructor(
    private val number: (T) -> Int,
    private val zeroPadding: Int
) : Formatter<T> {
    /**
     * Construction throws IllegalArgumentException unless zeroPadding is within 0..9.
     */
    init {
        require(zeroPadding >= 0) { "The minimum number of digits ($zeroPadding) is negative" }
        require(zeroPadding <= 9) { "The minimum number of digits ($zeroPadding) exceeds the length of an Int" }
    }
}
