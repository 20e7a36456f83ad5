/*
 * Shows an ad's price as separate text views: currency symbol, main value, secondary value,
 * shipping price and a struck-through earlier price with an asterisk. All of these views come from
 * one binding inflated at construction. Each setter writes text and usually also sets its view's
 * visibility, so a part keeps its layout-defined visibility until its setter or hide method runs.
 */
package com.velderex.uicomponents.views

import android.content.Context
import android.text.Spannable
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.binding.AdPriceBinding as GumtreeAdPriceBinding

class AdPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = GumtreeAdPriceBinding.inflate(LayoutInflater.from(context), this)

    /**
     * These getters read the binding on each access; the views themselves are created once, with
     * the binding.
     */
    private val adPriceCurrencySymbol get() = binding.adPriceCurrencySymbol
    private val adPriceDropAsterisk get() = binding.adPriceDropAsterisk
    private val adPriceSecondaryValue get() = binding.adPriceSecondaryValue
    private val adPriceShippingPrice get() = binding.adPriceShippingPrice
    private val adPriceStrikeThroughContainer get() = binding.strikeThroughContainer
    private val adPriceStrikeThroughCurrencySymbol get() = binding.strikeThroughCurrencySymbol
    private val adPriceStrikeThroughValue get() = binding.strikeThroughValue
    private val adPriceValue get() = binding.adPriceValue
    fun hideCurrencySymbol() {
        adPriceCurrencySymbol.visibility = View.GONE
    }

    fun hidePriceValue() {
        adPriceValue.visibility = View.GONE
    }

    fun setCurrencySymbol(currencySymbolParam: String) {
        adPriceCurrencySymbol.visibility = View.VISIBLE
        adPriceCurrencySymbol.text = currencySymbolParam
    }

    fun setCurrencySymbolTextColor(color: Int) {
        adPriceCurrencySymbol.setTextColor(color)
    }

    fun setPriceTextColor(color: Int) {
        adPriceValue.setTextColor(color)
    }

    fun setPriceTextSize(size: Float) {
        adPriceValue.textSize = size
        // The symbol is drawn at half the price size, so 24 gives the price 24 and the symbol 12,
        // both in scaled pixels.
        adPriceCurrencySymbol.textSize = size / 2
    }

    /**
     * A null price still makes the view visible, with empty text.
     */
    fun setPriceValue(priceParam: String?) {
        adPriceValue.visibility = View.VISIBLE
        adPriceValue.text = priceParam
    }

    fun setPriceVisible(isVisible: Boolean) {
        adPriceValue.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSecondaryPriceTextSize(size: Float) {
        adPriceSecondaryValue.textSize = size
    }

    fun setSecondaryPriceValue(value: String) {
        adPriceSecondaryValue.text = value
        // An empty string hides the secondary price, so passing "" is how callers remove it.
        adPriceSecondaryValue.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setShippingPrice(price: String) {
        adPriceShippingPrice.text = price
        adPriceShippingPrice.visibility = View.VISIBLE
    }

    fun setStrikeThroughCurrencySymbol(currencySymbolParam: String) {
        // The asterisk text is set here, but its visibility is left as the layout defines it.
        adPriceStrikeThroughContainer.visibility = View.VISIBLE
        adPriceStrikeThroughCurrencySymbol.visibility = View.VISIBLE
        adPriceStrikeThroughCurrencySymbol.text = currencySymbolParam
        adPriceDropAsterisk.text = "*"
    }

    fun setStrikeThroughPrice(price: String) {
        adPriceStrikeThroughContainer.visibility = View.VISIBLE
        adPriceStrikeThroughValue.visibility = View.VISIBLE
        // The spannable buffer type is what makes the following cast to Spannable succeed.
        adPriceStrikeThroughValue.setText(price, TextView.BufferType.SPANNABLE)
        (adPriceStrikeThroughValue.text as Spannable).setSpan(
            StrikethroughSpan(),
            0,
            price.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun setStrikeThroughPriceTextSize(size: Float) {
        adPriceStrikeThroughValue.textSize = size
    }
}
