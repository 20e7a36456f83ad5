/*
 * Formats a BigDecimal as dollars rounded half-up to cents: 1234.004 gives "$1,234", 1234.5 gives
 * "$1,234.50".
 */
package app.adform.landanor

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

internal fun BigDecimal.formatPrice(): String =
    setScale(2, RoundingMode.HALF_UP).let {
        // Stripping zeros from 1200.00 leaves scale -2, so whole amounts need <= 0.
        if (it.stripTrailingZeros().scale() <= 0) {
            String.format("$%,d", it.toBigInteger())
        } else {
            val df = DecimalFormat("#,##0.00")
            "$" + df.format(it)
        }
    }
