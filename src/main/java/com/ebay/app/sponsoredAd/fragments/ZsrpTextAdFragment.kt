/*
 * Fills the ZSRP text slot with the same ZSRP presenter as the display slot. It accepts only
 * ZsrpTextEvent and builds the ad from the event's search parameters, not its targeting.
 */
package com.ebay.app.sponsoredAd.fragments

import adevents.SponsoredAdEvent
import adevents.ZsrpTextEvent
import adfactories.SponsoredAdFactory
import aditems.SponsoredAdItem
import adpresenters.SponsoredAdPresenter

class ZsrpTextAdFragment : SponsoredAdFragment<ZsrpTextEvent>() {

    override fun getPresenter(): SponsoredAdPresenter = getAdRepository().getZsrpPresenter()

    override fun createAdItem(event: SponsoredAdEvent): SponsoredAdItem? = SponsoredAdFactory.createZsrpTextAd(
            event.getSearchParameters(), context
        )

    override fun isAdEvent(event: SponsoredAdEvent): Boolean =
        event is ZsrpTextEvent
}
