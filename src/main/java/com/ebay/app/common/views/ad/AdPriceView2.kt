/*
 * A vertical-capable LinearLayout that inflates a price layout into itself, keeps nullable
 * references to its price, currency-symbol, strike-through, secondary-text and shipping views, and
 * exposes setters that a presenter drives. bindPrice and bindAd only forward to that presenter,
 * which comes from the subclass's basePresenter on first use and is then kept. Any view ID missing
 * from the chosen layout leaves its field null, so every setter uses safe calls and silently skips
 * that view. All strike-through texts reuse one StrikethroughSpan held in the companion object.
 */
package com.ebay.app.common.views.ad

import android.content.Context
import android.text.Spannable
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.models.AdPrice
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppInstance2
import androidx.core.content.res.ResourcesCompat

/**
 * A price and shipping price view.
 *
 * The display decisions are made by the presenter returned from [basePresenter].
 */
abstract class AdPriceView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // Text view fields
    protected var leftCurrencySymbol: TextView?
    protected var rightCurrencySymbol: TextView?
    protected var priceValueTextView: TextView?
    protected var strikeThroughContainer: View?
    protected var leftStrikeThroughCurrencySymbol: TextView?
    protected var rightStrikeThroughCurrencySymbol: TextView?
    protected var strikeThroughValueTextView: TextView?
    protected var strikeThroughPricePrefixTextView: TextView?
    protected var priceSecondaryTextView: TextView?
    protected var priceDropAsterisk: TextView?
    protected var shippingPriceTextView: TextView?

    private val presenter by lazy { basePresenter }

    /**
     * The layout inflated into this view.
     */
    protected open val layoutResource: Int
        get() = R.layout.ad_price_view

    /**
     * layoutResource is an open property read here during base construction, before any subclass
     * initialisers run, so an override has to compute its value in a getter. With no parent yet,
     * rootView is this view itself, so the layout's children are added directly to it.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(layoutResource, rootView as ViewGroup, true)

        // findViewById returns null for any ID the inflated layout does not contain; such fields
        // stay null and the setters below skip them.
        leftCurrencySymbol = findViewById(R.id.superscript_currency_left)
        rightCurrencySymbol = findViewById(R.id.superscript_currency_right)
        priceValueTextView = findViewById(R.id.price_value)
        strikeThroughContainer = findViewById(R.id.strike_through_container)
        leftStrikeThroughCurrencySymbol = findViewById(R.id.strike_through_superscript_currency_left)
        rightStrikeThroughCurrencySymbol =
            findViewById(R.id.strike_through_superscript_currency_right)
        strikeThroughValueTextView = findViewById(R.id.strike_through_price)
        strikeThroughPricePrefixTextView = findViewById(R.id.strike_through_price_prefix)
        priceSecondaryTextView = findViewById(R.id.price_secondary_text)
        priceDropAsterisk = findViewById(R.id.price_drop_asterisk)
        shippingPriceTextView = findViewById(R.id.shipping_price)
    }

    /**
     * Read only through the lazy presenter property, so the first bindPrice or bindAd call creates
     * the presenter and later calls reuse it, even when the getter builds a new object on each
     * read.
     */
    abstract val basePresenter: AdPricePresenter

    /**
     * Bind the Price model data to the view.
     *
     * @param adPrice The price model data.
     */
    fun bindPrice(adPrice: AdPrice) {
        // The presenter decides visibility, currency side, frequency suffix, secondary text and
        // font size, calling back into the setters of this view.
        presenter.bindPrice(adPrice)
    }

    /**
     * Bind Ad relevant data to the view, such as its shipping price.
     *
     * @param ad The ad model data.
     */
    fun bindAd(ad: Ad) {
        // Only the shipping price is bound from the ad; the shipping view is hidden when the
        // presenter gets no shipping text.
        presenter.bindAd(ad)
    }

    /**
     * Used when the price has no currency symbol; both sides are emptied as well as hidden, so
     * neither keeps an earlier symbol.
     */
    fun clearCurrencySymbols() {
        leftCurrencySymbol?.text = ""
        leftCurrencySymbol?.visibility = GONE
        rightCurrencySymbol?.text = ""
        rightCurrencySymbol?.visibility = GONE
    }

    fun hidePriceSecondary() {
        priceSecondaryTextView?.visibility = GONE
    }

    fun hideShippingPrice() {
        shippingPriceTextView?.visibility = GONE
    }

    /**
     * Hides the container and also each part inside it, including the asterisk, so a later
     * setStrikeThroughPriceText shows only what it sets visible.
     */
    fun hideStrikeThroughPrice() {
        strikeThroughContainer?.visibility = GONE
        strikeThroughValueTextView?.visibility = GONE
        strikeThroughPricePrefixTextView?.visibility = GONE
        leftStrikeThroughCurrencySymbol?.visibility = GONE
        rightStrikeThroughCurrencySymbol?.visibility = GONE
        priceDropAsterisk?.visibility = GONE
    }

     /**
      * Converts the value with COMPLEX_UNIT_SP, despite the parameter name, and applies it as a
      * negative top margin that pulls the symbol upward; e.g. 10 at a scaled density of 2 gives 20
      * px and a top margin of -20. The cast requires LinearLayout.LayoutParams and throws
      * otherwise; the other margins are kept.
      */
     fun setCurrencySymbolTopMargin(currencySymbol: TextView, topMarginInDp: Int) {
        val params = currencySymbol.layoutParams as LinearLayout.LayoutParams
        val hiddenPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            topMarginInDp.toFloat(),
            resources.displayMetrics
        ).toInt()

        params.setMargins(params.leftMargin, -hiddenPixels, params.rightMargin, params.bottomMargin)
        currencySymbol.layoutParams = params
    }

    /**
     * Only makes the left symbol visible; its text must already be set through
     * setCurrencySymbolText, which the presenter calls first. The right symbol is emptied and
     * hidden.
     */
    fun showLeftCurrencySymbol() {
        leftCurrencySymbol?.visibility = VISIBLE
        rightCurrencySymbol?.text = ""
        rightCurrencySymbol?.visibility = GONE
    }

    fun showRightCurrencySymbol() {
        rightCurrencySymbol?.visibility = VISIBLE
        leftCurrencySymbol?.text = ""
        leftCurrencySymbol?.visibility = GONE
    }

    /**
     * Only swaps visibility; the text comes from setCurrencySymbolText or
     * setStrikeThroughLeftCurrency, and the container is shown by setStrikeThroughPriceText.
     */
    fun showLeftStrikeThroughCurrency() {
        leftStrikeThroughCurrencySymbol?.visibility = VISIBLE
        rightStrikeThroughCurrencySymbol?.visibility = GONE
    }

    fun showRightStrikeThroughCurrency() {
        rightStrikeThroughCurrencySymbol?.visibility = VISIBLE
        leftStrikeThroughCurrencySymbol?.visibility = GONE
    }

    /**
     * Writes the same symbol to all four symbol views so either side can be shown afterwards; the
     * asterisk gets its text but its visibility is left unchanged.
     */
    fun setCurrencySymbolText(currencySymbol: String?) {
        leftCurrencySymbol?.text = currencySymbol
        rightCurrencySymbol?.text = currencySymbol
        leftStrikeThroughCurrencySymbol?.text = currencySymbol
        rightStrikeThroughCurrencySymbol?.text = currencySymbol
        priceDropAsterisk?.text = "*"
    }

    /**
     * Open so a subclass can ignore it; strike-through and secondary colours are set by their own
     * methods.
     */
    open fun setPriceAndCurrencySymbolTextColor(colorInt: Int) {
        priceValueTextView?.setTextColor(colorInt)
        leftCurrencySymbol?.setTextColor(colorInt)
        rightCurrencySymbol?.setTextColor(colorInt)
    }

    fun setPriceSecondaryColor(colorInt: Int) {
        priceSecondaryTextView?.setTextColor(colorInt)
    }

    /**
     * Visibility is set before the text, so a null text still leaves the view shown but empty.
     */
    fun setPriceSecondaryText(text: String?) {
        priceSecondaryTextView?.visibility = VISIBLE
        priceSecondaryTextView?.text = text
    }

    fun setPriceSecondaryTextFontSize(size: Int) {
        priceSecondaryTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    /**
     * Every derived size uses integer division of the SP size: for 30, currency symbols are 15 sp
     * raised by 10, strike-through value and prefix also 15, strike-through symbols 7 raised by 5;
     * for 25 these become 12, 8, 12, 6 and 4. The price and main symbols also switch to the bold
     * font from AppInstance2.
     */
    fun setPriceValueFontSize( size:Int) {
        val currencySize = size / 2
        val currencyMargin = size / 3
        val strikeThroughPriceSize = size / 4
        val strikeThroughCurrencyMargin = size / 6
        with(priceValueTextView) {
            this?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            this?.typeface = ResourcesCompat.getFont(this@AdPriceView2.context, AppInstance2.getInstance().latoBoldFont)
        }
        leftCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySize.toFloat())
            setCurrencySymbolTopMargin(this, currencyMargin)
            typeface = ResourcesCompat.getFont(this@AdPriceView2.context, AppInstance2.getInstance().latoBoldFont)
        }
        rightCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySize.toFloat())
            setCurrencySymbolTopMargin(this, currencyMargin)
            typeface = ResourcesCompat.getFont(this@AdPriceView2.context, AppInstance2.getInstance().latoBoldFont)
        }
        strikeThroughValueTextView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySize.toFloat())
        }

        strikeThroughPricePrefixTextView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySize.toFloat())
        }
        leftStrikeThroughCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughPriceSize.toFloat())
            setCurrencySymbolTopMargin(this, strikeThroughCurrencyMargin)
        }
        rightStrikeThroughCurrencySymbol?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughPriceSize.toFloat())
            setCurrencySymbolTopMargin(this, strikeThroughCurrencyMargin)
        }
    }

    fun setPriceValueText(priceValue: String?) {
        priceValueTextView?.text = priceValue
    }

    fun setShippingPrice(price: String) {
        shippingPriceTextView?.apply {
            text = price
            visibility = VISIBLE
        }


    }

    /**
     * The SPANNABLE buffer makes getText return a Spannable, so the strike-through span can cover
     * the whole symbol; the type check guards the cast. Visibility is not changed here.
     */
    fun setStrikeThroughLeftCurrency(currencySymbol: String) {
        leftStrikeThroughCurrencySymbol?.apply {
            setText(currencySymbol, TextView.BufferType.SPANNABLE)
            if (text is Spannable) {
             (text as Spannable).setSpan(strikethroughSpan, 0, currencySymbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    open fun setStrikeThroughPriceColor(colorInt: Int) {
        strikeThroughValueTextView?.setTextColor(colorInt)
        rightStrikeThroughCurrencySymbol?.setTextColor(colorInt)
        leftStrikeThroughCurrencySymbol?.setTextColor(colorInt)
        strikeThroughPricePrefixTextView?.setTextColor(colorInt)
    }

    /**
     * Same spannable approach for the prefix; the prefix view's visibility is not changed here.
     */
    fun setStrikeThroughPricePrefix(pricePrefix: String) {
        strikeThroughPricePrefixTextView?.apply {
            setText(pricePrefix, TextView.BufferType.SPANNABLE)
            if (this.getText() is Spannable) {
                (this.getText() as Spannable).setSpan(strikethroughSpan, 0, pricePrefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Shows the container and the value view only; the prefix, currency symbols and asterisk keep
     * their current visibility.
     */
    fun setStrikeThroughPriceText(price: String) {
        strikeThroughContainer?.visibility = VISIBLE
        strikeThroughValueTextView?.apply {
            setText(price, TextView.BufferType.SPANNABLE)
            if (getText() is Spannable) {
                (getText() as Spannable).setSpan(strikethroughSpan, 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        strikeThroughValueTextView?.visibility = VISIBLE
    }

    companion object {
        /**
         * One span instance attached to the strike-through texts of every instance of this class
         * and its subclasses.
         */
        private val strikethroughSpan = StrikethroughSpan()
    }
}
