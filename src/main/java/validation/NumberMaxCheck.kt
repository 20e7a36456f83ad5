/*
 * True when this is below another, or equal to it if inclusive is set; NaN always gives false.
 */
package validation

fun Double.isAtMost(another: Double, inclusive: Boolean): Boolean =
    (this <= another && inclusive) || (this < another && !inclusive)
