/*
 * Fills the bottom partnership slot on the VIP screen, using the same VIP presenter as the other
 * VIP slots. It handles only VipBottomPartnershipEvent and builds the ad from that event's ad and
 * targeting.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.VipBottomPartnershipEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class VipBottomPartnershipAdFragment : SponsoredAdFragment<VipBottomPartnershipEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getVipPresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? =
        SponsoredAdFactory.createVipBottomPartnershipAd(
            (event as VipBottomPartnershipEvent).getAd(),
            event.getTargeting(), context
        )

    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is VipBottomPartnershipEvent
}
