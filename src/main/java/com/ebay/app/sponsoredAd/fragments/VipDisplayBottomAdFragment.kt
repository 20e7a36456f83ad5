/*
 * Fills the bottom display slot on the VIP screen with the shared VIP presenter. It reacts only to
 * VipDisplayBottomEvent and builds the ad from the event's targeting alone, so no cast to the
 * concrete event is needed.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.VipDisplayBottomEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class VipDisplayBottomAdFragment : SponsoredAdFragment<VipDisplayBottomEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getVipPresenter()


    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? =
        SponsoredAdFactory.createVipDisplayBottomAd(event.getTargeting(), context)


    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is VipDisplayBottomEvent
}
