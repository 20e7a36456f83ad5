/*
 * Formats amounts with exactly two decimals and no grouping, so 1234.5 gives "1234.50".
 */
package app.payment

import com.ebay.app.common.utils.AppFormatUtils
import java.math.BigDecimal
import java.text.DecimalFormat

internal fun BigDecimal.formatAmount(): String =
    with(DecimalFormat()) {
        maximumFractionDigits = 2
        minimumFractionDigits = 2
        isGroupingUsed = false
        format(this@formatAmount)
    }

internal fun BigDecimal.formatDollarAmount(): String {
    // BigDecimal equality also compares scale, so only a zero that equals zeroWithScale() gives an
    // empty string, while 12.5 gives " $12.50".
    if (this == AppFormatUtils.zeroWithScale()) return ""
    return " $${this.formatAmount()}"
}
