/*
 * Abstract price widget that inflates a price layout into itself, keeps references to its child
 * views, and exposes operations to show, hide, fill, size and colour them. Subclasses supply the
 * presenter and may swap the layout. The bind methods forward to that presenter. Every child
 * reference is nullable, so each operation does nothing for a view the layout lacks.
 * Struck-through prices and prefixes are drawn by attaching one shared StrikethroughSpan to
 * spannable text.
 */
package com.ebay.app.common.views.ad

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ebay.app.R
import com.ebay.app.common.models.AdPrice
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContextHolder
import kotlin.jvm.JvmOverloads

abstract class AdPriceView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Lazy, so the abstract getBasePresenter runs on first bind rather than during construction,
     * after the subclass is fully initialised.
     */
    private val presenter: AdPricePresenter by lazy {
        getBasePresenter()
    }
    protected var leftCurrencySymbol: TextView? = null
    protected var rightCurrencySymbol: TextView? = null
    protected var priceValueTextView: TextView? = null
    protected var strikeThroughContainer: View? = null
    protected var leftStrikeThroughCurrencySymbol: TextView? = null
    protected var rightStrikeThroughCurrencySymbol: TextView? = null
    protected var strikeThroughValueTextView: TextView? = null
    protected var strikeThroughPricePrefixTextView: TextView? = null
    protected var priceSecondaryTextView: TextView? = null
    protected var priceDropAsterisk: TextView? = null
    protected var shippingPriceTextView: TextView? = null

    init {
        // rootView is this view itself while it is unattached, so the layout is inflated into this
        // LinearLayout; getLayoutResource is called from init, so an override must not rely on
        // subclass fields.
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), rootView as ViewGroup, true)
        // findViewById gives null for an id the layout lacks; the cast throws if the id belongs to
        // a view that is not a TextView.
        leftCurrencySymbol = findViewById<View?>(R.id.superscript_currency_left) as TextView?
        rightCurrencySymbol = findViewById<View?>(R.id.superscript_currency_right) as TextView?
        priceValueTextView = findViewById<View?>(R.id.price_value) as TextView?
        strikeThroughContainer = findViewById<View?>(R.id.strike_through_container)
        leftStrikeThroughCurrencySymbol =
            findViewById<View?>(R.id.strike_through_superscript_currency_left) as TextView?
        rightStrikeThroughCurrencySymbol =
            findViewById<View?>(R.id.strike_through_superscript_currency_right) as TextView?
        strikeThroughValueTextView = findViewById<View?>(R.id.strike_through_price) as TextView?
        strikeThroughPricePrefixTextView = findViewById<View?>(R.id.strike_through_price_prefix) as TextView?
        priceSecondaryTextView = findViewById<View?>(R.id.price_secondary_text) as TextView?
        priceDropAsterisk = findViewById<View?>(R.id.price_drop_asterisk) as TextView?
        shippingPriceTextView = findViewById<View?>(R.id.shipping_price) as TextView?
    }

    abstract fun getBasePresenter(): AdPricePresenter

    protected open fun getLayoutResource(): Int {
        return R.layout.ad_price_view
    }

    fun bindPrice(adPrice: AdPrice) {
        presenter.bindPrice(adPrice)
    }

    fun bindAd(ad: Ad?) {
        // A null ad is ignored; bindAdChecked takes a non-null ad.
        ad?.let { presenter.bindAd(it) }
    }

    fun bindAdChecked(ad: Ad) {
        presenter.bindAdChecked(ad)
    }

    /**
     * Only the currency symbols are cleared; the price value and strike-through views keep their
     * content.
     */
    fun clearPrices() {
        leftCurrencySymbol?.text = ""
        leftCurrencySymbol?.visibility = GONE
        rightCurrencySymbol?.text = ""
        rightCurrencySymbol?.visibility = GONE
    }

    fun hidePriceSecondaryText() {
        priceSecondaryTextView?.visibility = GONE
    }

    fun hideShippingPrice() {
        shippingPriceTextView?.visibility = GONE
    }

    fun hideStrikeThrough() {
        strikeThroughContainer?.visibility = GONE
        strikeThroughValueTextView?.visibility = GONE
        strikeThroughPricePrefixTextView?.visibility = GONE
        leftStrikeThroughCurrencySymbol?.visibility = GONE
        rightStrikeThroughCurrencySymbol?.visibility = GONE
        priceDropAsterisk?.visibility = GONE
    }

    /**
     * The value is converted with the SP unit, so it scales with the user's font size, and it is
     * negated so the symbol is lifted upward like a superscript. The cast needs LinearLayout
     * params, so the symbol's parent must be a LinearLayout.
     */
    fun setCurrencySymbolOffset(currencySymbol: TextView, topMarginInDp: Int) {
        val params = currencySymbol.layoutParams as LayoutParams
        val topMarginInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            topMarginInDp.toFloat(),
            resources.displayMetrics
        ).toInt()
        params.setMargins(params.leftMargin, -topMarginInPx, params.rightMargin, params.bottomMargin)
        currencySymbol.layoutParams = params
    }

    /**
     * The right symbol's text is cleared but the left keeps whatever setCurrencySymbolText set;
     * the strike-through variants below only toggle visibility.
     */
    fun showLeftCurrency() {
        leftCurrencySymbol?.visibility = VISIBLE
        rightCurrencySymbol?.text = ""
        rightCurrencySymbol?.visibility = GONE
    }

    fun showRightCurrency() {
        rightCurrencySymbol?.visibility = VISIBLE
        leftCurrencySymbol?.text = ""
        leftCurrencySymbol?.visibility = GONE
    }

    fun showLeftStrikeThroughCurrency() {
        leftStrikeThroughCurrencySymbol?.visibility = VISIBLE
        rightStrikeThroughCurrencySymbol?.visibility = GONE
    }

    fun showRightStrikeThroughCurrency() {
        rightStrikeThroughCurrencySymbol?.visibility = VISIBLE
        leftStrikeThroughCurrencySymbol?.visibility = GONE
    }

    fun setCurrencySymbolText(currencySymbol: String?) {
        leftCurrencySymbol?.text = currencySymbol
        rightCurrencySymbol?.text = currencySymbol
        leftStrikeThroughCurrencySymbol?.text = currencySymbol
        rightStrikeThroughCurrencySymbol?.text = currencySymbol
        // The asterisk text is set here, but its visibility is changed only by hideStrikeThrough.
        priceDropAsterisk?.text = "*"
    }

    /**
     * Strike-through views and the secondary text keep their own colours.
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
     * Setting text also reveals the view; hidePriceSecondaryText hides it again.
     */
    fun setPriceSecondaryText(text: String?) {
        priceSecondaryTextView?.visibility = VISIBLE
        priceSecondaryTextView?.text = text
    }

    fun setPriceSecondaryTextFontSize(fontSizeSP: Int) {
        priceSecondaryTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSP.toFloat())
    }

    /**
     * Sizes derive from the main size by integer division: 24 sp gives 12 sp symbols lifted 8,
     * struck price and prefix also at 12 sp, and struck symbols at 6 sp lifted 4; 10 sp gives 5,
     * 3, 1 and 1.
     */
    fun setPriceValueFontSize(fontSizeSP: Int) {
        val currencySymbolFontSize = fontSizeSP / 2
        val currencySymbolOffsetInDp = fontSizeSP / 3
        val strikeThroughFontSizeSP = fontSizeSP / 4
        val strikeThroughOffsetDp = fontSizeSP / 6
        priceValueTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSP.toFloat())
        // Only the main price and its symbols get the app font; strike-through views keep the
        // layout's typeface.
        priceValueTextView?.typeface =
            ResourcesCompat.getFont(getContext(), AppContextHolder.getInstance().getFontResId())
        leftCurrencySymbol?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySymbolFontSize.toFloat())
            setCurrencySymbolOffset(it, currencySymbolOffsetInDp)
            it.typeface =
                ResourcesCompat.getFont(getContext(), AppContextHolder.getInstance().getFontResId())
        }
        rightCurrencySymbol?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySymbolFontSize.toFloat())
            setCurrencySymbolOffset(it, currencySymbolOffsetInDp)
            it.typeface =
                ResourcesCompat.getFont(getContext(), AppContextHolder.getInstance().getFontResId())
        }
        strikeThroughValueTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySymbolFontSize.toFloat())
        strikeThroughPricePrefixTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, currencySymbolFontSize.toFloat())
        leftStrikeThroughCurrencySymbol?.let {
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                strikeThroughFontSizeSP.toFloat()
            )
            setCurrencySymbolOffset(it, strikeThroughOffsetDp)
        }
        rightStrikeThroughCurrencySymbol?.let {
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                strikeThroughFontSizeSP.toFloat()
            )
            setCurrencySymbolOffset(it, strikeThroughOffsetDp)
        }
    }

    fun setPriceValueText(priceValue: String?) {
        priceValueTextView?.text = priceValue
    }

    /**
     * Setting the price also reveals the view; hideShippingPrice hides it again.
     */
    fun setShippingPrice(price: String) {
        shippingPriceTextView?.text = price
        shippingPriceTextView?.visibility = VISIBLE
    }

    /**
     * Text is set as SPANNABLE so the read-back is a Spannable, and the span covers the whole
     * symbol.
     */
    fun setStrikeThroughLeftCurrency(currencySymbol: String) {
        leftStrikeThroughCurrencySymbol?.setText(currencySymbol, TextView.BufferType.SPANNABLE)
        (leftStrikeThroughCurrencySymbol?.text as? Spannable)?.setSpan(
            strikeThroughSpan,
            0,
            currencySymbol.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * The asterisk is not recoloured here.
     */
    open fun setStrikeThroughPriceColor(colorInt: Int) {
        strikeThroughValueTextView?.setTextColor(colorInt)
        rightStrikeThroughCurrencySymbol?.setTextColor(colorInt)
        leftStrikeThroughCurrencySymbol?.setTextColor(colorInt)
        strikeThroughPricePrefixTextView?.setTextColor(colorInt)
    }

    fun setStrikeThroughPricePrefix(pricePrefix: String) {
        strikeThroughPricePrefixTextView?.setText(pricePrefix, TextView.BufferType.SPANNABLE)
        (strikeThroughPricePrefixTextView?.text as? Spannable)?.setSpan(
            strikeThroughSpan,
            0,
            pricePrefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Shows the container and the struck value; the prefix and currency symbols need their own
     * calls to appear.
     */
    fun setStrikeThroughPriceText(price: String) {
        strikeThroughContainer?.visibility = VISIBLE
        strikeThroughValueTextView?.setText(price, TextView.BufferType.SPANNABLE)
        (strikeThroughValueTextView?.text as? Spannable)?.setSpan(strikeThroughSpan, 0, price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        strikeThroughValueTextView?.visibility = VISIBLE
    }

    companion object {
        /**
         * StrikethroughSpan holds no state, so one instance is shared by all views and all
         * AdPriceView instances.
         */
        private val strikeThroughSpan = StrikethroughSpan()
    }
}
