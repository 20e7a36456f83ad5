/*
 * Formats doubles to exactly two decimals without grouping, or as dollars with the minus first:
 * -3.5 → "-$3.50".
 */
package app.syi.ui

import java.text.DecimalFormat

fun Double.formatTwoDecimals(): String {
    val decimalFormat = DecimalFormat().apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 2
        isGroupingUsed = false
    }
    return decimalFormat.format(this)
}

fun Double.formatCurrency(): String {
    return if (this < 0)
        "-$%.2f".format((-this))
    else
        "$%.2f".format(this)
}
