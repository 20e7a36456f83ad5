/*
 * Builds the price block for a search result card in Compose: the main price text, an optional
 * struck-through highest price for price drops, and a price-type label. getPriceText picks the
 * main text from the price type, a display override, or a formatted amount. Amounts go through
 * formatPriceWithDecimals, then formatPrice, then either compact B/M formatting or English
 * grouping with formatFractionalPart. DisplayAdPrice also rewrites the ad's priceType for auction
 * and dealer-sold car ads before choosing the label. That rewrite changes the shared AdPrice
 * object that later calls read.
 */
package com.ebay.app.srp.utils

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import app.search.models.AdPrice
import app.search.models.SearchAd
import app.theme.TextStyleGroupC
import app.theme.TextStyleGroupI
import com.velderex.uicomponents.theme.ThemeColors
import com.ebay.app.srp.R
import com.velderex.config.R as ConfigR
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Format
import java.text.NumberFormat
import java.util.Locale

object PriceHelper {
    @Composable
    fun DisplayAdPrice(ad: SearchAd) {
        val context = LocalContext.current
        Column {
            ad.price?.let {
                // This text is computed before the priceType rewrite further down, so during this
                // pass it reflects the type the ad arrived with.
                val price = getPriceText(context, it)
                Text(
                    text = price,
                    modifier = Modifier.testTag("priceSRP"),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyleGroupC.textStyleD
                )
            }
            // A strikethrough shows only when the AD_PRICE_DROP feature is displayed and
            // highestPrice is set. It renders the highest price.
            if (isPriceDropped(ad)) {
                // The struck-through value is always shown as "$" plus the formatted highestPrice,
                // whatever the current price type is.
                ad.price?.highestPrice?.let { highestPrice ->
                    // price drop price
                    val formattedPrice =
                        "$" + PriceHelper.formatPriceWithDecimals(highestPrice.toString())
                    val text = formattedPrice
                    Text(
                        text = text,
                        modifier = Modifier.testTag("strikeThroughText"),
                        color = ThemeColors.neutral.secondary(),
                        style = TextStyleGroupI.textStyleB.copy(textDecoration = TextDecoration.LineThrough)
                    )
                }
            }
            if (AdAttributesFormatter.isAuction(ad.attributes)) {
                // This writes into the ad's own price object. The getPriceText call below, and any
                // later composition of the same ad, therefore see AUCTION.
                ad.price?.priceType = AUCTION
            } else if (ad.categoryId.toString() == CARS_CATEGORY_ID) {
                // The dealer relabel applies only to car-category ads whose type is
                // SPECIFIED_AMOUNT and that are not auctions. For example, a "Dealer used" car at
                // SPECIFIED_AMOUNT becomes EXCL_GOV_CHARGES.
                if (ad.price?.priceType == SPECIFIED_AMOUNT && AdAttributesFormatter.isDealerSold(
                        ad.attributes
                    )
                ) {
                    ad.price?.priceType = EXCL_GOV_CHARGES
                }
            }
            if (ad.price?.priceType != null) {
                val priceType = ad.price?.priceType ?: ""
                var priceTypeText = ""
                // Only four types produce a label. Others, such as FREE or AUCTION, leave
                // priceTypeText empty, so no label is shown.
                when (priceType) {
                    PLEASE_CONTACT -> priceTypeText =
                        context.getString(R.string.PleaseContact)

                    MAKE_OFFER -> priceTypeText =
                        context.getString(ConfigR.string.MakeOffer)

                    DRIVE_AWAY -> priceTypeText =
                        context.getString(R.string.DriveAway)

                    EXCL_GOV_CHARGES -> priceTypeText =
                        context.getString(ConfigR.string.ExclGovCharges)
                }
                // The label is skipped when the main text already equals the MakeOffer string. For
                // example, a zero-priced MAKE_OFFER ad already shows MakeOffer as its price, so it
                // is not repeated.
                if (priceTypeText.isNotEmpty() && PriceHelper.getPriceText(
                        context,
                        ad.price!!
                    ) != context.getString(
                        ConfigR.string.MakeOffer
                    )
                ) {
                    Text(
                        text = priceTypeText,
                        color = ThemeColors.brand.primary,
                        style = TextStyleGroupI.textStyleC
                    )
                }
            }
        }
    }

    private fun isPriceDropped(ad: SearchAd): Boolean {
        val featureList = ad.featureList
        if (!featureList.isNullOrEmpty()) {
            // Both conditions are needed: an AD_PRICE_DROP feature flagged for display, and a
            // non-null highestPrice. A null or empty feature list gives false.
            val feature = featureList.find { (it.name == "AD_PRICE_DROP") && it.display == true }
            if (feature != null && ad.price?.highestPrice != null) {
                return true
            }
        }
        return false
    }

    fun getPriceText(context: Context, price: AdPrice): String {
        // The checks run in order: auction, then contact dealer, then a non-null priceDisplay
        // override, which wins over the amount. Only after those is the amount inspected.
        if (price.priceType == AUCTION) {
            return context.getString(R.string.for_auction)
        }
        if (price.priceType == CONTACT_DEALER) {
            return context.getString(R.string.contact_dealer)
        }
        if (price.priceDisplay != null) return price.priceDisplay!!
        // A zero amount shows a type label instead of "$0". For example, a SPECIFIED_AMOUNT ad at
        // "0.00" shows the Free string.
        return if (isZeroPrice(price.getAmountText())) {
            getPriceTypeLabel(context, price.priceType ?: "")
        } else "%s%s".format("$", PriceHelper.formatPriceWithDecimals(price.getAmountText()))
    }

    private fun formatPriceWithDecimals(value: String?): String {
        var includeDecimals = false
        try {
            if (value?.contains(".") == true) {
                // The fraction is parsed from the point onward. For example, "1500.00" gives .00,
                // which is not above zero, so the result is "1,500". "1500.5" gives .5, which is
                // above zero, so the result is "1,500.50". A parse failure is ignored and leaves
                // decimals off.
                val decimalAmount =
                    value.substring(value.indexOf(".")).toBigDecimal()
                if (decimalAmount.compareTo(BigDecimal.ZERO) > 0) {
                    includeDecimals = true
                }
            }

        } catch (e: Exception) {
        }
        return formatPrice(value, includeDecimals)
    }

    private fun formatPrice(value: String?, includeDecimal: Boolean): String {
        val formatter: Format = NumberFormat.getInstance(Locale.ENGLISH)
        if (value == null) return ""
        var tmpVal: String = value
        return try {
            // The length test uses only the characters before the point. For example, "1234567.89"
            // is checked as "1234567", which has 7 characters and so goes to the M branch.
            val decimalPointPosition = tmpVal.indexOf(".")
            if (decimalPointPosition != -1) {
                // drop the decimal part before checking the number of whole digits
                tmpVal = tmpVal.substring(0, decimalPointPosition)
            }
            if (tmpVal.length > 9) {
                return formatCompactNumber(tmpVal, 9, "B")
            } else if (tmpVal.length > 6) {
                return formatCompactNumber(tmpVal, 6, "M")
            } else {
                // The full value, including any fraction, is formatted with English grouping. If
                // anything fails, the catch returns the input unchanged.
                val formattedValue: String = formatter.format(BigDecimal(value))
                return formatFractionalPart(formattedValue, includeDecimal)
            }
        } catch (e: Exception) {
            value
        }
    }

    private fun formatCompactNumber(
        tmpVal: String,
        decimalCount: Int,
        compactNumberUnit: String
    ): String {
        val formatter: NumberFormat = NumberFormat.getInstance(Locale.ENGLISH)
        // The string is split so that decimalCount digits sit after an inserted point. For
        // example, "1234567" with 6 becomes "1.234567", which rounds to 1.2 and gives "1.2 M".
        // "1250000" gives exactly 1.25, and HALF_EVEN rounds that to 1.2.
        var wholeNumber = tmpVal.substring(
            0,
            tmpVal.length - decimalCount
        )
        val afterDecimalDigit = tmpVal.substring(
            tmpVal.length - decimalCount
        )
        wholeNumber = "$wholeNumber.$afterDecimalDigit"
        val wholeNumberDouble = wholeNumber.toDouble()
        val formattedWhole: Double =
            BigDecimal(wholeNumberDouble).setScale(1, RoundingMode.HALF_EVEN).toDouble()
        return formatter.format(formattedWhole) + " " + compactNumberUnit
    }


    private fun formatFractionalPart(value: String, includeFraction: Boolean): String {
        var tmpValue = value
        // When fractions are wanted, a value without a point gets ".00", and a single decimal
        // digit is padded. For example, "1,500.5" becomes "1,500.50". Otherwise, everything from
        // the point onward is cut off.
        if (includeFraction) {
            if (!tmpValue.contains(".") && !tmpValue.contains(".")) {
                // pad whole amounts to two decimal places
                tmpValue = "$tmpValue.00"
            } else {
                val decimalPointPosition =
                    tmpValue.indexOf(".")
                val numDecimals =
                    tmpValue.substring(
                        decimalPointPosition + 1
                    )
                if (numDecimals.length == 1) {
                    // pad a single decimal digit to two places
                    tmpValue = "${tmpValue}0"
                }
            }
        } else {
            if (tmpValue.contains(".") || tmpValue.contains(".")) {
                val decimalPointPosition =
                    tmpValue.indexOf(".")
                tmpValue = tmpValue.substring(0, decimalPointPosition)
            }
        }
        return tmpValue
    }

    private fun getPriceTypeLabel(
        context: Context,
        priceType: String
    ): String {
        // The type is uppercased before matching. A zero amount with SPECIFIED_AMOUNT or FREE
        // shows Free, and MAKE_OFFER or PLEASE_CONTACT shows MakeOffer. Any unknown type is
        // returned as its raw code, and a null type arrives here as an empty string.
        val priceLabel: String = when (priceType.uppercase(Locale.getDefault())) {
            PriceHelper.SPECIFIED_AMOUNT, PriceHelper.FREE -> context.getString(ConfigR.string.Free)
            PriceHelper.MAKE_OFFER, PriceHelper.PLEASE_CONTACT ->
                context.getString(ConfigR.string.MakeOffer)

            PriceHelper.SWAP_TRADE -> context.getString(ConfigR.string.SwapTrade)
            else -> priceType
        }
        return priceLabel
    }
    private fun isZeroPrice(amount: String): Boolean {
        var amount = amount
        amount = stripCurrency(amount)
        // Only these exact forms count as zero after stripping. For example, "$ 0.00" becomes
        // "0.00" and is zero, while "0.000" is not.
        return (amount.isEmpty() || amount == "0" || amount == "0.0" || amount == "0.00")
    }

    /**
     * stripCurrency - Strips out any currency display characters from an input price value
     * @param priceValue String: as a string, could contain dollar signs and space characters
     * @return String: a string without any currency display characters
     */
    private fun stripCurrency(priceValue: String): String {
        var strippedValue: String
        strippedValue = priceValue.replace("$", "")
        strippedValue = strippedValue.replace("\\s+".toRegex(), "")
        return strippedValue
    }

    /**
     * These are price-type codes compared with AdPrice.priceType. getPriceTypeLabel matches them
     * after uppercasing, but DisplayAdPrice compares them as they are.
     */
    const val SPECIFIED_AMOUNT = "SPECIFIED_AMOUNT"

    const val FREE = "FREE"

    const val MAKE_OFFER = "MAKE_OFFER"

    const val SWAP_TRADE = "SWAP_TRADE" //Swap/Trade

    const val DRIVE_AWAY = "DRIVE_AWAY" //Drive Away

    const val EXCL_GOV_CHARGES = "EXCL_GOV_CHARGES"

    const val PLEASE_CONTACT = "PLEASE_CONTACT"

    /**
     * This is compared against categoryId.toString(), so the ID is kept as a string.
     */
    const val CARS_CATEGORY_ID = "18320"

    const val AUCTION = "AUCTION"
    const val CONTACT_DEALER = "CONTACT_DEALER"
}
