/*
 * True when this is above another, or equal to it if inclusive is set; NaN always gives false.
 */
package validation

fun Double.isAtLeast(another: Double, inclusive: Boolean): Boolean =
    (this >= another && inclusive) || (this > another && !inclusive)
