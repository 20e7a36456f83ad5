/*
 * Fills the bottom text slot on the VIP screen with the shared VIP presenter. It accepts only
 * VipTextBottomEvent and passes that event's ad and targeting to the factory.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.VipTextBottomEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class VipTextBottomAdFragment : SponsoredAdFragment<VipTextBottomEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getVipPresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? =
        SponsoredAdFactory.createVipTextBottomAd(
            (event as VipTextBottomEvent).getAd(),
            event.getTargeting(), context
        )

    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is VipTextBottomEvent
}
