/*
 * Turns price strings and price-type codes into display text. Numbers are parsed, formatted in
 * English style at two decimals (optionally as US currency), then trimmed by a fraction rule and a
 * trailing-zero strip, with the raw input as the fallback. Price-type codes map to string
 * resources, and shipping prices map to fixed phrases.
 */
package app.listing3

import android.content.Context
import com.velderex.config.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

class PriceFormatter {

    private val plainFormat = NumberFormat.getInstance(Locale.ENGLISH)
    /**
     * Groups thousands and always prints exactly two decimals, so later steps can expect a dot in
     * the output.
     */
    private val fractionFormat = NumberFormat.getInstance(Locale.ENGLISH).apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 2
    }
    private val currencyFormat = NumberFormat.getCurrencyInstance(Locale.US).apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 2
    }

    companion object {
        val shared = PriceFormatter()

    }


    /**
     * With a null flag, the fraction is kept only when the digits after the dot are above zero.
     * For example, "1,234.50" gives ".50" and keeps it, while "1,234.00" drops it. A parse failure
     * counts as no fraction.
     */
    private fun applyFractionRule(price: String, showFractionParam: Boolean?): String {
        // Determine if we should show fractional part
        val showFraction = showFractionParam ?: try {
            // If not specified, check if price has non-zero fractional part
            price.takeIf { it.contains(".") }?.let {
                val fractionalPart = it.substring(it.indexOf("."))
                BigDecimal(fractionalPart).compareTo(BigDecimal.ZERO) > 0
            } ?: false
        } catch (e: Exception) {
            false
        }

        // Apply .00 handling based on whether we should show fractional part
        return if (showFraction) {
            // For showing fraction, ensure we have .00
            if (!price.contains(".")) "$price.00" else price
        } else {
            // For not showing fraction, remove the fractional part if present
            if (price.contains(".")) {
                price.substring(0, price.indexOf("."))
            } else {
                price
            }
        }
    }
    private fun selectFormat(showSymbol: Boolean): NumberFormat {
        return if (showSymbol) currencyFormat else fractionFormat
    }


    private fun isFree(priceType: String?) = priceType?.equals("FREE", ignoreCase = true) ?: false
    private fun isGiveAway(priceType: String?) = priceType?.equals("GIVE_AWAY", ignoreCase = true) ?: false
    private fun isMakeOffer(priceType: String?) = priceType?.equals("MAKE_OFFER", ignoreCase = true) ?: false
    private fun isNegotiable(priceType: String?) = priceType?.equals("NEGOTIABLE", ignoreCase = true) ?: false
    private fun isPleaseContact(priceType: String?) = priceType?.equals("PLEASE_CONTACT", ignoreCase = true) ?: false
    private fun isSwapTrade(priceType: String?) = priceType?.equals("SWAP_TRADE", ignoreCase = true) ?: false
    /**
     * Drops a trailing ".00" or ".0", so "1,234.00" becomes "1,234"; "12.50" is left as is.
     */
    private fun stripTrailingZeros(priceValue: String): String {
        return when {
            priceValue.endsWith(".00") -> priceValue.replace(".00", "")
            priceValue.endsWith(".0") -> priceValue.replace(".0", "")
            else -> priceValue
        }
    }

    /**
     * Null, blank or the exact string "0" yields an empty string. Anything else gets "$" in front
     * of format3's result with its defaults, so "1500" becomes "$1,500" and "9.99" becomes "$9".
     */
    fun formatPrice(price: String?): String {
        // Return empty string if price is null, blank, or zero
        return buildString {
            price
                ?.takeIf { it.isNotBlank() && it != "0" }
                 ?.let {
                    append("$")
                    append(PriceFormatter().format3(it))
                }
        }
    }



    fun getSymbol(): String = "$"



     /**
      * Strings containing a dot are parsed as Double and others as Long; the number is formatted,
      * the fraction rule is applied with the given flag, and trailing zeros are stripped. Example:
      * "1234" with showFractionParam true gives "1,234.00", which the strip turns into "1,234",
      * while "1234.5" with true gives "1,234.50".
      */
     fun format3(
        priceValue: String,
        showFractionParam: Boolean = false,
        showSymbol: Boolean = false
    ): String {



        return try {
            when {
                priceValue.contains(".") -> {
                    val value = priceValue.toDouble()
                    val formattedValue = selectFormat(showSymbol).format(value)
                    applyFractionRule(formattedValue, showFractionParam)
                }
                else -> {
                    val value = priceValue.toLong()
                    val formattedValue = selectFormat(showSymbol).format(value)
                    applyFractionRule(formattedValue, showFractionParam)
                }
            }.let { formatted -> stripTrailingZeros(formatted) }
        } catch (e: Exception) {
            // Non-numeric input such as "abc" makes parsing throw, so it comes back with only
            // trailing zeros stripped.
            stripTrailingZeros(priceValue) // Fallback to original input
        }
    }

    // For listing Free/Please Contact labels
    fun getPriceLabel(context: Context, priceType: String?): String {
        // Matching ignores case. Free and give-away share one label, and make-offer,
        // please-contact and negotiable share another; null or unknown types give an empty string.
        return when {
            isFree(priceType) -> context.getString(R.string.Free)
            isGiveAway(priceType) -> context.getString(R.string.Free)
            isSwapTrade(priceType) -> context.getString(R.string.SwapTrade)
            isMakeOffer(priceType) -> context.getString(R.string.MakeOffer)
            isPleaseContact(priceType) -> context.getString(R.string.MakeOffer)
            isNegotiable(priceType) -> context.getString(R.string.MakeOffer)
            else -> ""
        }
    }

    // Suffix label for the price type
    fun getPriceSuffix(context: Context, priceType: String?): String {
        // Unlike getPriceLabel, these codes must match exactly, including case.
        return when (priceType) {
            "EXCL_GOV_CHARGES" -> context.getString(R.string.ExclGovCharges)
            "DRIVE_AWAY" -> context.getString(R.string.DriveAway)
            "NEGOTIABLE","PLEASE_CONTACT", "MAKE_OFFER" ->context.getString(R.string.MakeOffer)
            else -> ""
        }
    }
    /**
     * Empty string and "0" get fixed phrases and null stays null. Other values get ".00" only when
     * they have no dot, so "7" gives "+ $7.00 SHIPPING" while "7.5" gives "+ $7.5 SHIPPING".
     */
    fun getShippingText(price: String?): String? {
        return when (price) {
            "" -> "SHIPPING OFFERED"
            "0" -> "FREE SHIPPING"
            null -> null
            else -> {
                val cleanedPrice = if (!price.contains(".")) {
                    "$price.00"
                } else {
                    price
                }
                "+ $$cleanedPrice SHIPPING"
            }
        }
    }


}
