/*
 * Turns a make-offer response into display data: offer count, optional button type and three price
 * strings. The button type depends on whether offers are allowed and on the status of the user's
 * current offer.
 */
package com.ebay.app.domain.vip.ui.views.utilities

import com.ebay.app.domain.vip.api.model.OfferStatus
import app.ad.details.MakeOfferResponse

object PaymentMakeOffer {

    data class MakeOfferData(
        val offerCount: Int,
        val cta: MakeOfferCtaType?,
        val minimumOfferPrice: String?,
        val highestOfferPrice: String?,
        val currentOfferPrice: String?
    )

    /**
     * A false offerAllowed hides the button (null cta), while null counts as allowed. A missing
     * offer or status, or an expired, cancelled or rejected one, gives MAKE_OFFER. Offered,
     * countered or accepted gives SEE_OFFER. A null total count becomes 0.
     */
    fun toMakeOfferData(response: MakeOfferResponse): MakeOfferData {
        val offerCtaAction = when {
            response.offerAllowed == false -> null
            response.offer == null -> MakeOfferCtaType.MAKE_OFFER
            response.offer.status == null -> MakeOfferCtaType.MAKE_OFFER
            else -> when (response.offer.status) {
                OfferStatus.OFFERED, OfferStatus.COUNTERED, OfferStatus.ACCEPTED -> MakeOfferCtaType.SEE_OFFER
                OfferStatus.EXPIRED, OfferStatus.CANCELLED, OfferStatus.REJECTED, null -> MakeOfferCtaType.MAKE_OFFER
            }
        }

        return MakeOfferData(
            offerCount = response.totalOfferCount ?: 0,
            cta = offerCtaAction,
            minimumOfferPrice = response.minimumOfferPrice,
            highestOfferPrice = response.highestOffer?.price,
            currentOfferPrice = response.offer?.price
        )
    }

    enum class MakeOfferCtaType(val text: String) {
        MAKE_OFFER("Make offer"),
        SEE_OFFER("See offer")
    }
}
