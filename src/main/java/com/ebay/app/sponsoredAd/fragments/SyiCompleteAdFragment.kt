/*
 * Fills the SyiComplete ad slot. It handles only SyiCompleteEvent, takes the repository's
 * SyiComplete presenter and builds the ad from the event's targeting and the context, without
 * search parameters.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.SyiCompleteEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class SyiCompleteAdFragment : SponsoredAdFragment<SyiCompleteEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getSyiCompletePresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? =
        SponsoredAdFactory.createSyiCompleteAd(event.getTargeting(), context)

    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is SyiCompleteEvent
}
