/*
 * Fills the ZSRP display slot with the repository's ZSRP presenter. It accepts only
 * ZsrpDisplayEvent and builds the ad from the event's targeting and display parameters.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.ZsrpDisplayEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class ZsrpDisplayAdFragment : SponsoredAdFragment<ZsrpDisplayEvent>() {

    override fun getPresenter(): SponsoredAdPresenter =
        getAdRepository().getZsrpPresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? =
        SponsoredAdFactory.createZsrpDisplayAd(event.getTargeting(), (event as ZsrpDisplayEvent).getDisplayParameters(), context)

    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is ZsrpDisplayEvent
}
