package com.ebay.app.common.views.ad

import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.models.AdPrice
import com.ebay.app.common.models.PriceFrequency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AdAttributeChecks
import com.ebay.app.common.utils.PriceUtils
import app.config4.AppConfig
import categories.CategoryRepository
import app.listing3.PriceFormatter

/**
 * Manage the logic of the Ad Price View.
 */

abstract class AdPricePresenter(
    private var appConfig: AppConfig,
    private val categoryRepository: CategoryRepository,
    private var priceView: AdPriceView2,

    /** Formats the shipping price for display. */
    private val priceUtils: PriceFormatter = PriceFormatter()
) {
    // Font sizes in SP.
    @JvmField
    var shortPriceFontSize = 0
    @JvmField
    var longPriceFontSize = 0
    @JvmField
    var extraFontSize = 0

    private fun hideSecondaryPrice( price: AdPrice) {
        priceView.hidePriceSecondary()
    }

    private fun bindShippingPrice( ad: Ad) {
        // No shipping gives null, free shipping gives "0", and anything else gives the ad's
        // display text.
        val shippingPriceValue = if (!AdAttributeChecks.offersShipping(ad)) {
            null
        } else if (AdAttributeChecks.hasFreeShipping(ad)) {
            "0"
        } else {
            AdAttributeChecks.getDisplayText(ad)
        }

        val shippingPriceDisplay = priceUtils.getShippingText(shippingPriceValue)

        // A null result from getShippingText hides the shipping line.
        if (shippingPriceDisplay != null) {
            priceView.setShippingPrice(shippingPriceDisplay)
        } else {
            priceView.hideShippingPrice()
        }
    }

    fun bindPrice( price: AdPrice) {
        // Reset first so that a view hidden by an earlier empty price becomes visible again on
        // rebind.
        priceView.visibility = View.VISIBLE
        if (price.priceValue.isNullOrEmpty()) {
            priceView.visibility = View.GONE
        } else if (price.currencySymbol.isNullOrEmpty()) {
            // Without a currency symbol, the secondary text is always hidden, whatever the price
            // type.
            priceView.clearCurrencySymbols()
            priceView.setPriceValueText(price.priceValue)
            hideSecondaryPrice(price)
        } else {
            priceView.setCurrencySymbolText(price.currencySymbol)
            if (price.isCurrencySymbolOnLeft) {
                priceView.showLeftCurrencySymbol()
            } else {
                priceView.showRightCurrencySymbol()
            }
            var priceValue = price.priceValue
            val priceFrequency = price.frequency
            // The suffix is appended to the value text, so "100" becomes "100" followed by the
            // PerMonth string.
            if(priceFrequency == PriceFrequency.MONTHLY)
            {
                priceValue += resolveString(R.string.PerMonth)
            }
            else if(priceFrequency == PriceFrequency.WEEKLY)
            {
                priceValue += resolveString(R.string.PerWeek)
            }
            priceView.setPriceValueText(priceValue)
            val secondaryPriceText = price.priceType

            // Any other price type, including null, hides the secondary text.
            when (secondaryPriceText) {

                "MAKE_OFFER" -> {
                    priceView.setPriceSecondaryText(resolveString(R.string.MakeOffer))
                    priceView.setPriceSecondaryColor(resolveColor(R.color.ad_price_type))
                }
                "PLEASE_CONTACT" -> {
                    priceView.setPriceSecondaryText(resolveString(R.string.PleaseContact))
                    priceView.setPriceSecondaryColor(resolveColor(R.color.ad_price_type))
                }
                "DRIVE_AWAY" -> {
                    priceView.setPriceSecondaryText(resolveString(R.string.DriveAway))
                    priceView.setPriceSecondaryColor(resolveColor(R.color.ad_price_type))
                }
                else -> {
                    hideSecondaryPrice( price)
                }
            }
        }
        // This runs even when the view is gone. The length check uses the raw value, without the
        // frequency suffix.
        updatePriceFontSize( price)
    }
    fun bindAd( ad:Ad) {
        bindShippingPrice( ad)
    }

    /**
     * Return the color for the provided ID.
     *
     * @param colorResId The ID of the color to expand into a color integer.
     * @return The color integer representation (ARGB).
     */
    fun resolveColor(colorResId:Int):Int {
        return ContextCompat.getColor(priceView.context, colorResId)
    }

    /**
     * Get the string resource for the provided string resource ID.
     *
     * @param stringResId The string resource ID.
     * @return The string representation.
     */
    protected fun resolveString(@StringRes stringResId:Int):String {
        return priceView.context.getString(stringResId)
    }

    /**
     * Set the font size depending on whether the price value is short or long.
     *
     * @param price The price data including the value to be displayed.
     */
    open fun updatePriceFontSize( price:AdPrice) {
        // Both sizes stay 0 SP unless set before binding.
        if (PriceUtils.isShortPrice(price.priceValue)) {
            priceView.setPriceValueFontSize(shortPriceFontSize)
        }
        else
            priceView.setPriceValueFontSize(longPriceFontSize)
    }
}
