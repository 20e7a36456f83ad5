/*
 * Turns a numeric price string into display text with English digit grouping. Values under a
 * million show two decimals only when the input's fraction is above zero, while larger ones become
 * one-decimal millions or billions with an M or B suffix. format2 decides whether to show cents,
 * and formatValue picks the path, returning the raw text if parsing fails.
 */
package app.ads.share

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Format
import java.text.NumberFormat
import java.util.Locale

object PriceFormatter {
    /**
     * Pads to two decimals or cuts the fraction off: with true, "1,234.5" gives "1,234.50", and a
     * value with no dot gives "1,234.00".
     */
    private fun adjustFraction(value: String, showFractional: Boolean): String {
        return if (showFractional) {
            if (value.contains(".") || value.contains(".")) {
                val tmpFraction = value.substring(value.indexOf(".") + 1)
                if (tmpFraction.length == 1) {
                    "${value}0"
                } else
                    value
            }
            else
                "${value}.00"
        } else {
            if (value.contains(".") || value.contains(".")) {
                value.substring(0, value.indexOf("."))
            } else
                value
        }
    }

    private fun formatValue(value: String?, showFractional: Boolean): String {
        val formatter: Format = NumberFormat.getInstance(Locale.ENGLISH)
        if (value == null) {
            return ""
        }
        return try {
            val index = value.indexOf(".")
            val tmpVal = if (index != -1) {
                value.substring(0, index)
            } else {
                value
            }
            // The length counts the whole part, sign included: "1234567.89" has 7 characters and
            // goes to millions, giving "1.2 M".
            if (tmpVal.length > 9) {
                formatWithSuffix(tmpVal, 9, "B")
            } else if (tmpVal.length > 6) {
                formatWithSuffix(tmpVal, 6, "M")
            } else {
                formatter.format(BigDecimal(value)).let {
                    adjustFraction(it, showFractional)
                }
            }
        } catch (e: Exception) {
            // Non-numeric text such as "abc" is returned unchanged.
            value
        }
    }

    private fun formatWithSuffix(tmpVal: String, offset: Int, symbol: String): String {
        val formatter = NumberFormat.getInstance(Locale.ENGLISH)
        val beforeDigit = tmpVal.substring(0, tmpVal.length - offset)
        val afterDigit = tmpVal.substring(tmpVal.length - offset)
        val afterConcated = "$beforeDigit.$afterDigit".toDouble()
        // BigDecimal of the double rounds its exact binary value half-even to one decimal place.
        val bigDecimalValue =
            BigDecimal(afterConcated).setScale(1, RoundingMode.HALF_EVEN).toDouble()
        return "${formatter.format(bigDecimalValue)} $symbol"
    }

    fun format2(value: String?): String {
        val showFractional = if (value == null || !value.contains(".")) {
            false
        } else {
            try {
                val decimalValue = value.substring(value.indexOf("."))
                // ".50" is above zero, so cents show; ".00" is not, so "1234.00" gives "1,234".
                BigDecimal(decimalValue) > BigDecimal.ZERO
            } catch (e: Exception) {
                false
            }
        }
        return formatValue(value, showFractional)
    }
}
