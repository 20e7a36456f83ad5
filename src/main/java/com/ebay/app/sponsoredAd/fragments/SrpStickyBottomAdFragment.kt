/*
 * Fills the search-results sticky bottom slot. It uses the repository's sticky bottom presenter,
 * reacts only to StickyBottomAdEvent and builds the ad from the event's targeting and search
 * parameters. It posts a request event on the default EventBus each time an ad is shown, and
 * clears and hides its loader view when a StickyBottomHideEvent arrives.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.StickyBottomAdEvent
import adevents.StickyBottomAdRequestEvent
import adevents.StickyBottomHideEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SrpStickyBottomAdFragment : SponsoredAdFragment<StickyBottomAdEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getSrpStickyBottomPresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? = SponsoredAdFactory.createSrpStickyBottomAd(
        event.getTargeting(), event.getSearchParameters(),
        context
    )

    override fun onAdShown() {
        super.onAdShown()
        // Posted after the base handling has run, so subscribers hear of it only once the ad is
        // shown.
        EventBus.getDefault().post(StickyBottomAdRequestEvent())
    }

    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is StickyBottomAdEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StickyBottomHideEvent) {
        // Clearing comes before hiding so the hidden view holds no ad; both calls are skipped when
        // there is no loader view.
        getAdLoaderView()?.clearAd()
        getAdLoaderView()?.hide()
    }
}
