/*
 * Formats any number with US comma grouping, e.g. 1234567 → "1,234,567".
 */
package app.syi.ui

import java.text.NumberFormat
import java.util.Locale

fun Number.formatWithSeparators(): String {
    return NumberFormat.getNumberInstance(Locale.US).format(this)
}
