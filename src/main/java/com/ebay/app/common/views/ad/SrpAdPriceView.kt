/*
 * A vertical price view whose presenter is an EqualizedAdPriceView wrapping this view, adding a
 * sizing mode in which currency symbols are as large as the price and sit level with it.
 */
package com.ebay.app.common.views.ad

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.ebay.app.common.utils.AppInstance2
import fonts.TypefaceUtils
import ad.price.EqualizedAdPriceView

class SrpAdPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AdPriceView2(context, attrs, defStyle) {

    /**
     * A new presenter is built on each read, but the base class reads this once through its lazy
     * property and keeps that instance.
     */
    override val basePresenter: AdPricePresenter
        get() {
            return EqualizedAdPriceView(this)
        }

    init {
        orientation = VERTICAL
    }

    /**
     * Set the price font size.  Currency symbols use the same size as the price, strike-through
     * text uses half of it.
     *
     * @param size The price font size in SP.
     */
    fun setPriceValueFontSizeWithSameSizeCurrencySymbol(size: Int) {
        // Integer division: a 25 sp price gives 12 sp strike-through text, and 0 gives 0.
        val strikeThroughPriceSize = size / 2
        with(priceValueTextView) {
            this?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            // Regular font loaded through TypefaceUtils, unlike the bold font the base
            // setPriceValueFontSize applies.
            this?.typeface = TypefaceUtils.getTypeface(this@SrpAdPriceView.context, AppInstance2.getInstance().latoRegularFont)
        }
        leftCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            // A zero margin replaces any negative top margin the base setPriceValueFontSize
            // applied, so the symbol lines up with the price.
            setCurrencySymbolTopMargin(this, 0)
            typeface = TypefaceUtils.getTypeface(this@SrpAdPriceView.context, AppInstance2.getInstance().latoRegularFont)
        }
        rightCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            setCurrencySymbolTopMargin(this, 0)
            typeface = TypefaceUtils.getTypeface(this@SrpAdPriceView.context, AppInstance2.getInstance().latoRegularFont)
        }
        strikeThroughValueTextView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughPriceSize.toFloat())
        }

        strikeThroughPricePrefixTextView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughPriceSize.toFloat())
        }
        leftStrikeThroughCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughPriceSize.toFloat())
            setCurrencySymbolTopMargin(this, 0)
        }
        rightStrikeThroughCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughPriceSize.toFloat())
            // Unlike the left one, the right strike-through symbol is raised by the strike-through
            // size, e.g. 12 sp converted to pixels for a 25 sp price.
            setCurrencySymbolTopMargin(this, strikeThroughPriceSize)
        }
    }

}
