/*
 * A vertical list of custom ad tabs, one inflated per AdSlot. Each tab is numbered with a running
 * index and, if needed, given DFP parameters. adTabViews mirrors the added tabs so the numbering
 * can carry on across calls. Sticky AdDetailsErrorEvent posts are passed to AdTabPresenter while
 * the view is visible.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ebay.app.R
import com.ebay.app.common.adDetails.views.adTabs.AdDetailsCustomTabView
import com.ebay.app.common.adDetails.views.presenters.AdTabPresenter
import com.ebay.app.common.models.ad.adTabs.AdSlot
import dfp.DfpParamData
import events.AdDetailsErrorEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdDetailsAdTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val presenter = AdTabPresenter(this)
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Holds the tabs added here. Its size sets the starting index for the next batch.
     */
    private val adTabViews = arrayListOf<AdDetailsCustomTabView>()

    init {
        orientation = VERTICAL
        visibility = View.GONE
    }

    private fun addAdSlotTabs(
        adSlots: List<AdSlot>,
        addAdTabSetup: (AdDetailsCustomTabView) -> Unit
    ) {
        // Indexes start at 1 and continue from earlier batches. With two tabs already present and
        // three new slots, the new tabs get indexes 3, 4 and 5.
        var linearLayoutIndex = adTabViews.size + 1
        adSlots.forEach { adSlot: AdSlot ->
            val adDetailsCustomTab =
                layoutInflater.inflate(
                    R.layout.ad_details_custom_tab_view_holder,
                    this,
                    false
                ) as AdDetailsCustomTabView
            adDetailsCustomTab.setSlot(adSlot)

            // The per-tab hook runs after setSlot. It either applies DFP parameters or does
            // nothing.
            addAdTabSetup(adDetailsCustomTab)

            adDetailsCustomTab.setTabIndex(linearLayoutIndex)
            addView(adDetailsCustomTab)
            adTabViews.add(adDetailsCustomTab)
            linearLayoutIndex++
        }
    }

    private fun noOpTabAction(adTabView: AdDetailsCustomTabView) {
    }

    private fun applyDfpParams(
        dfpParams: DfpParamData,
        adTabView: AdDetailsCustomTabView
    ) {

        adTabView.setDfpParams(dfpParams)
    }

    fun addAdSlotsWithDfp(
        adSlots: List<AdSlot>,
        dfpParamData: DfpParamData
    ) {
        addAdSlotTabs(adSlots) { adTab ->
            applyDfpParams(
                dfpParams = dfpParamData,
                adTabView = adTab
            )
        }
    }

    fun addAdSlotsWithDefaults(
        adSlots: List<AdSlot>
    ) {
        // Tabs added this way get no DFP parameters.
        addAdSlotTabs(adSlots) { adTab -> noOpTabAction(adTab) }
    }

    /**
     * The event's ad and state go to the presenter. Since the subscription is sticky, the latest
     * event arrives again on every registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdDetailsErrorEvent) {
        presenter.onAdChanged(event.ad, event.state)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val eventBus = EventBus.getDefault()
        if (visibility == View.VISIBLE) {
            // Registering twice would throw, so the call is guarded.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this)
            }
        } else {
            eventBus.unregister(this)
        }
    }

    override fun removeAllViews() {
        // Clearing the list restarts the index at 1, keeping it in step with the views that
        // remain.
        adTabViews.clear()
        super.removeAllViews()
    }
}
