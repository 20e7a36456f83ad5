// Left out of the build (see README): the call-to-action mapping of AdMapping, moved here unchanged. It reads a
// CTA model (AdDetails.CTAActions, ServerPosition, CTAAction, HandledCTA, CtaActions, AdDetails.IconBadge) that no
// file of the app holds, its own lines disagree on those types (ServerPosition is a map key and an Int; a map's
// entry set is indexed), and nothing calls these functions.
package com.ebay.app.domain.vip.ui.views.utilities

import com.velderex.ads.AdDetails
import java.util.Locale

object AdMappingCta {
    fun AdDetails.CTAActions.PrimaryCTA.getActions(): CtaActions {
        return CtaActions(
            startChat = get(ServerPosition.START_CHAT),
            buyNow = get(ServerPosition.BUY_NOW),
            cta = get(ServerPosition.BADGE, ServerPosition.CTA),
            offerToBuy = get(ServerPosition.BADGE, ServerPosition.OFFER_TO_BUY),
            callOnly = get(ServerPosition.CALL_ONLY),
            callAndTextOnly = get(ServerPosition.CALL_AND_TEXT_ONLY),
            showNumber = get(ServerPosition.SHOW_NUMBER)
        )
    }

    /**
     * Map dPLA handled CTA to its corresponding position.
     */
    private fun MutableMap<ServerPosition, CTAAction?>.get(position: Int, position2: Int? = null): CTAAction? {
        // The first position wins. The second is looked up only when the first gives null, so a
        // BADGE match beats a CTA match.
        return get(serverPositionInt = position) ?: if (position2 == null) null else get(serverPositionInt = position2)
    }

    /**
     * Map in order of [handledCTAs] and check from each corresponding position against [serverPositionInt] to find a match
     */
    private fun MutableMap<ServerPosition, CTAAction?>.get(serverPositionInt: Int): CTAAction? {
        // Walks handledCTAs in order and keeps those whose serverPosition matches. Returns the
        // first non-null result, or null when nothing matches.
        return handledCTAs.filter { it.serverPosition == serverPositionInt }.firstNotNullOfOrNull { entries[it] }
    }

    /**
     * Case and surrounding whitespace are ignored, so " Trophy " maps to Trophy. Any other icon
     * gives no badge.
     */
    fun AdDetails.IconBadge.mapBadgeType(): BadgeType? = when (icon.lowercase().trim()) {
        "trophy" -> BadgeType.Trophy
        "shield" -> BadgeType.Shield
        else -> null
    }

    /**
     * Checks whether the AdDetails should show the Rescue Period CTA depending on the state dPLAHandled CTA.
     * These are the same rules as seen in the old phone app.
     */
    fun AdDetails.showRescueCta(): Boolean {
        // The missing-primaryCTA check comes first, so it returns false even when handled CTAs are
        // present.
        return when {
            // The primaryCTA property normally would be present, so for all intended purposes, this should be never be missing.
            // But the PARENT ad (a placeholder ad that gets created when a shell is created)
            // does not have the primaryCTA property.
            // We only want to show the CTA actions rescue CTA if primaryCTA is present (not null).
            this.ctaActions.primaryCTA == null -> false

            // Only show rescue cta if there are no pla handled CTAS AND
            //  either callOnly CTA, callAndTextCTA, showNumber CTA or "offerToBuy" CTA are present
            !(this.hasPlaHandledCta || this.hasOfferToBuy || this.showPhoneNumber) -> false

            else -> true
        }
    }

    /**
     * Perform same validation as checked by the old phone web app
     * because dPLA CTAs do not go through copy transulation pipeline and be localized to all the supported locales
     *
     * Our final menu CTA must be null if:
     * -   there was a valid motor CTA
     * -   the locale does not have a call CTA
     */
    fun CtaActions.isValidMakeOfferCTA(isMotors: Boolean): Boolean = offerToBuy != null && when (offerToBuy.handledCTA) {
        "offer_to_buy" -> isMotors or locale.isGermanyOrCH
        "offer_to_buy_messaging" -> true
        else -> false
    }

    val Locale.isGermanyOrCH get() = this == Locale.GERMANY || this == Locale.SWITZERLAND
    /**
     * The infix or does not short-circuit, so all four checks always run. OFFER_TO_BUY and
     * SHOW_NUMBER are tested separately.
     */
    val AdDetails.hasPlaHandledCta: Boolean
        get() =
            handledCTAs.contains(HandledCTA.BUY_NOW) or
                handledCTAs.contains(HandledCTA.START_CHAT) or
                handledCTAs.contains(HandledCTA.CALL_ONLY) or
                handledCTAs.contains(HandledCTA.CALL_AND_TEXT)

    val AdDetails.hasOfferToBuy get() = handledCTAs.contains(HandledCTA.OFFER_TO_BUY)

    val AdDetails.showPhoneNumber get() = handledCTAs.contains(HandledCTA.SHOW_NUMBER)
}
