/*
 * Fills the top partnership slot on the VIP screen with the shared VIP presenter. It reacts only
 * to VipTopPartnershipEvent and builds the ad from the event's ad and targeting.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.VipTopPartnershipEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class VipTopPartnershipAdFragment : SponsoredAdFragment<VipTopPartnershipEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getVipPresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? =
        SponsoredAdFactory.createVipTopPartnershipAd(
            (event as VipTopPartnershipEvent).getAd(),
            event.getTargeting(), context
        )


    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is VipTopPartnershipEvent
}
