/*
 * Turns price strings and integers into display text and builds the price-type filter options for
 * a search. formatPriceValue decides whether cents matter and hands off to formatPrice, which
 * abbreviates integer parts longer than six or nine digits and otherwise groups thousands.
 * formatAmount wraps that result in a currency string resource, and priceRangeLabel joins two
 * amounts into a range caption. The object shares its two NumberFormat instances across calls. The
 * has* checks read SearchMetadata to decide which options buildPriceTypes emits.
 */
package app.search2

import android.annotation.SuppressLint
import android.content.res.Resources
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import app.refinesearch.models.StringMapEntry
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

object PriceFormatter {
    private val singleDecimalFormat: NumberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    private val priceFormat: NumberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    /**
     * The order of this list sets the order of the options that buildPriceTypes appends after ALL.
     */
    private val priceTypeKeys = listOf("PRICE_RANGE", "FREE", "SWAP_TRADE")

    // Moves the decimal point offset digits to the left, rounds to one decimal place and appends the unit symbol
    private fun formatAbbreviated(tmpVal: String, offset: Int, symbol: String): String {
        val integerPart = tmpVal.substring(0, tmpVal.length - offset)
        val decimalPart = tmpVal.substring(tmpVal.length - offset)
        // Example: "1234567" with offset 6 becomes 1.234567, which rounds to 1.2, so the method
        // returns "1.2" followed by a space and the symbol.
        val amountParsed = "$integerPart.$decimalPart".toDouble()
        val displayVal = BigDecimal(amountParsed).setScale(1, RoundingMode.HALF_EVEN).toDouble()
        return "${singleDecimalFormat.format(displayVal)} $symbol"
    }

    /**
     * With showFractional, a value that has no point gains ".00". Without it, everything from the
     * first point on is cut, so "1,234.56" becomes "1,234".
     */
    fun trimFraction(newValue: String, showFractional: Boolean): String {
        var formattedVal = newValue
        if (showFractional) {
            if (!newValue.contains(".") && !newValue.contains(".")) {
                formattedVal += ".00"
            }
        } else {
            if (newValue.contains(".") || newValue.contains(".")) {
                formattedVal = newValue.substring(0, newValue.indexOf("."))
            }
        }
        return formattedVal
    }

    fun formatPriceValue(resources: Resources, value: String?): String {
        var showFractionalDigits = false
        // This is -1 when value is null or has no point, so the fraction check is skipped and the
        // digits stay hidden.
        val indexOfCo = value?.indexOf(".") ?: -1
        if (value != null && indexOfCo != -1) {
            try {
                val fractionalPart = value.substring(indexOfCo)
                // The substring keeps the leading point, e.g. ".50", which parses as 0.50, while
                // ".00" equals zero. Cents are therefore shown only when they are nonzero, and a
                // fraction that fails to parse leaves the flag false.
                val fractionalVal = BigDecimal(fractionalPart)
                if (fractionalVal > BigDecimal.ZERO) {
                    showFractionalDigits = true
                }
            } catch (e: Exception) {

            }
        }
        return formatPrice(resources, value, showFractionalDigits)
    }

    fun formatPrice(resources: Resources, value: String?, showFractional: Boolean): String {
        if (value == null) return ""
        var returnVal = value
        try {
            // Only the digits before the first point decide abbreviation. More than nine digits
            // gives billions and more than six gives millions, so large prices lose their
            // fraction.
            val integerPart = if (value.indexOf(".") != -1) value.substring(0, value.indexOf(".")) else value
            if (integerPart.length > 9) {
                returnVal = formatAbbreviated(integerPart, 9, resources.getString(R.string.billion_abbrev))
            } else if (integerPart.length > 6) {
                returnVal = formatAbbreviated(integerPart, 6, resources.getString(R.string.million_abbrev))
            } else {
                // Values of six digits or fewer are grouped with English separators, e.g. "1234"
                // becomes "1,234". trimFraction then adds or removes the fraction.
                val formatted = priceFormat.format(BigDecimal(value))
                returnVal = trimFraction(formatted, showFractional)
            }
        } catch (numberFormatException: Exception) {

        }
        // If parsing throws, returnVal still holds the input, so the raw string is returned.
        return returnVal
    }

    @SuppressLint("StringFormatMatches")
    fun formatAmount(resources: Resources, price: Int): String {
        // The price goes in as a whole-number string, so no fraction is shown. "$" and "AU" fill
        // the other format arguments.
        return resources.getString(R.string.adapter_amount_format, "$", formatPriceValue(resources, price.toString()), "AU")
    }

    fun buildPriceTypes(resources: Resources, searchMetaData: SearchMetadata): List<StringMapEntry> {
        val priceTypeOptions = mutableListOf<StringMapEntry>()
        // ALL is always the first option, even when no other price type is supported.
        priceTypeOptions.add(StringMapEntry("ALL", resources.getString(R.string.any)))

        if (hasPriceTypeValues(searchMetaData)) {
            for (fieldValueKey in priceTypeKeys) {
                val fieldValue = searchMetaData.priceTypes?.findSupportedValue(fieldValueKey)
                // When the metadata has no usable entry for a key, only PRICE_RANGE has a fallback
                // with a local label, and only if the metadata reports a price range. FREE and
                // SWAP_TRADE are then omitted.
                if (fieldValue == null || fieldValue.textValue == null || fieldValue.labelText == null) {
                    if (fieldValueKey == "PRICE_RANGE" && hasPriceRange(searchMetaData)) {
                        priceTypeOptions.add(StringMapEntry(fieldValueKey, resources.getString(R.string.price_range)))
                    }

                } else {
                    priceTypeOptions.add(StringMapEntry(fieldValue.textValue!!, fieldValue.labelText!!))
                }
            }
        } else {
            // Without supported price-type values, the list holds ALL plus at most PRICE_RANGE.
            if (hasPriceRange(searchMetaData)) {
                priceTypeOptions.add(StringMapEntry("PRICE_RANGE", resources.getString(R.string.price_range)))
            }
        }
        return priceTypeOptions
    }

    fun priceRangeLabel(
        resources: Resources,
        priceTypeKey: String,
        minPrice: Int,
        maxPrice: Int,
        priceTypes: List<StringMapEntry>
    ): String {
        if (priceTypeKey == "PRICE_RANGE") {
            // A bound of -1 or lower means unset. Example: min 100 and max -1 gives the more-than
            // caption with the formatted 100, and both unset gives the any string.
            if(minPrice > -1 && maxPrice > -1) {
                return String.format("%s - %s", formatAmount(resources, minPrice), formatAmount(resources, maxPrice))
            } else if(maxPrice <= -1 && -1 < minPrice) {
                return String.format("%s %s", resources.getString(R.string.more_than), formatAmount(resources, minPrice))
            } else if(minPrice <= -1 && -1 < maxPrice) {
                return String.format("%s %s", resources.getString(R.string.less_than), formatAmount(resources, maxPrice))
            } else {
                return resources.getString(R.string.any)
            }
        } else {
            // Other keys take their label from the options built by buildPriceTypes, and an
            // unknown key yields an empty string.
            for (entry in priceTypes) {
                if (entry?.key == priceTypeKey) {
                    return entry.value
                }
            }
        }
        return ""
    }

    fun hasPriceFilters(searchMetaData: SearchMetadata?): Boolean {
        return hasPriceTypeValues(searchMetaData) || hasPriceRange(searchMetaData)
    }

    fun hasPriceRange(searchMetaData: SearchMetadata?): Boolean {
        return searchMetaData?.hasPriceRange() == true
    }

    fun hasPriceTypeValues(searchMetaData: SearchMetadata?): Boolean {
        val rangeTypeOptions = searchMetaData?.priceTypes
        // All three conditions must hold: the supported-values list is non-null and non-empty, and
        // isSearchParamSupported is exactly true. A null flag counts as unsupported.
        return rangeTypeOptions?.supportedValues != null &&
                rangeTypeOptions.supportedValues?.isNotEmpty() == true &&
                rangeTypeOptions.isSearchParamSupported == true
    }
}
