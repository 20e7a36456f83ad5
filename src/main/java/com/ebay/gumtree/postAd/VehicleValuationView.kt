/*
 * Shows a vehicle's estimated price range and a button that opens more valuation details, driven
 * by a presenter through its contract. The presenter passes formatted price symbols, amounts and
 * an average distance, which fill an HTML string resource together with a theme colour. The button
 * label and the intent it starts both come from ValuationService. The posting ad is taken from the
 * hosting context, which must be a PostingAdHost. While the window is visible the view listens on
 * the default EventBus and refreshes the presenter on each RefreshEvent.
 */
package com.ebay.gumtree.postAd

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import posting.PostingAdHost
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import config.ValuationService
import events.RefreshEvent
import viewutils.ViewColorHelper
import databinding.VehicleValuationBinding

class VehicleValuationView : FrameLayout, VehicleValuationPresenter.VehicleValuationContract {
    private val binding = VehicleValuationBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Runs after the binding is inflated, since initializers run in source order. The presenter
     * below is created after this block, so it only ever gets a view whose listeners are already
     * set.
     */
    init {
        setupClickListeners()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
    }

    private val presenter = VehicleValuationPresenter(this)

    override fun showValuation(minSymbol: String, minPrice: String, maxSymbol: String, maxPrice: String, averageDistanceValue: String, averageDistanceUnit: String) {
        // The argument order must match the resource's placeholders: distance value, distance
        // unit, colour, minimum symbol, minimum price, maximum symbol, maximum price.
        val text = resources.getString(R.string.vehicle_valuation_line_one,
                averageDistanceValue,
                averageDistanceUnit,
                ViewColorHelper.getColor(this, R.color.primaryDark),
                minSymbol,
                minPrice,
                maxSymbol,
                maxPrice)

        // The resource text is parsed as HTML, so the colour and formatting it contains are
        // rendered instead of shown as tags.
        binding.valuationText.text = Html.fromHtml(text)
        binding.detailsButton.text = ValuationService.instance().getSummary(context)
    }

    override fun getPostingAd(): Ad? {
        // The cast throws if the context is not a PostingAdHost, for example when the view is
        // inflated with a wrapped context.
        return (context as PostingAdHost).postingAd
    }

    override fun hide() {
        this.visibility = GONE
    }

    @Subscribe
    fun onEvent(event: RefreshEvent) = presenter.refresh()

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            // Any state other than VISIBLE unregisters the view; unlike the plate view, the
            // presenter is not told.
            EventBus.getDefault().unregister(this)
        }
    }

    override fun show() {
        this.visibility = VISIBLE
    }

    private fun setupClickListeners() {
        binding.detailsButton.setOnClickListener { v: View -> onViewDetailsClicked(v) }
    }

    private fun onViewDetailsClicked(v: View) {
        // ValuationService builds the target intent, and it is started from the view's own
        // context.
        val intent: Intent = ValuationService.instance().createIntent(context)
        context.startActivity(intent)
    }
}
