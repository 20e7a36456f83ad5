/*
 * Wraps Math's exact add and multiply, which throw ArithmeticException on overflow instead of
 * wrapping.
 */
package numeric

internal fun addLongExact(a: Long, b: Long): Long = Math.addExact(a, b)

internal fun multiplyIntExact(a: Int, b: Int): Int = Math.multiplyExact(a, b)

internal fun multiplyLongExact(a: Long, b: Long): Long = Math.multiplyExact(a, b)
