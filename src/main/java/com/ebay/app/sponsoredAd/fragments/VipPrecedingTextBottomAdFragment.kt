/*
 * Fills the slot just before the bottom text ad on the VIP screen, using the shared VIP presenter.
 * It accepts only VipPrecedingTextBottomEvent and builds the ad from that event's ad and
 * targeting.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.VipPrecedingTextBottomEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class VipPrecedingTextBottomAdFragment : SponsoredAdFragment<VipPrecedingTextBottomEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getVipPresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? =
        SponsoredAdFactory.createVipPrecedingTextBottomAd(
            (event as VipPrecedingTextBottomEvent).getAd(),
            event.getTargeting(),
            context
        )

    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is VipPrecedingTextBottomEvent
}
