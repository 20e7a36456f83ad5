/*
 * Declares a formatter that reads an Int from each value, holding a zero-padding width and an
 * optional Int threshold named for exceeded width.
 */
package formatting

class SignedZeroPaddedNumberFormatter<in T: Any> internal constructor(
    private val number: (T) -> Int,
    private val zeroPadding: Int,
    private val outputPlusOnExceededWidth: Int?
) : Formatter<T> {
    /**
     * Construction throws IllegalArgumentException unless zeroPadding is within 0..9, so 10 fails.
     */
    init {
        require(zeroPadding >= 0) { "The minimum number of digits ($zeroPadding) is negative" }
        require(zeroPadding <= 9) { "The minimum number of digits ($zeroPadding) exceeds the length of an Int" }
    }
}
