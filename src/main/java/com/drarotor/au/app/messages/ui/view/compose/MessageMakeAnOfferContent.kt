/*
 * Chooses which offer ribbon, if any, to draw in a message thread, based on the offer's
 * visibility, its status and whether the viewer is the seller. makeAnOfferContent picks a string
 * resource and calls the private ribbon composable only when one was chosen. The returned pair
 * tells the caller whether a ribbon was shown and whether to hide the call action.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.date.DateUtils
import app.icons.MeteorIcons
import app.icons.Auction
import app.payments.ribbon.OfferPrice
import app.payments.ribbon.OfferPrices
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.model.OfferStatus
import molecule.actionribbon.ActionRibbon
import molecule.actionribbon.Sentiment

@Composable
private fun MakeAnOfferRibbon(
    ribbonTextId: Int,
    offerPrice: OfferPrice?,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Null when there is no offer price or no expiry, so the ribbon then has no subtext.
    val expiryText = offerPrice?.expiry?.let {
        DateUtils.reformatDate(
            it,
            "yyyy-MM-dd'T'HH:mm:ss.SSSz",
            "'Expires 'd MMM 'at' h:mm a'.'"
        )
    }

    val icon = MeteorIcons.Auction

    // A disabled ribbon gets a null click handler, not a no-op.
    ActionRibbon(
        type = Sentiment.Positive,
        text = stringResource(ribbonTextId, offerPrice?.priceText.orEmpty()),
        subtext = expiryText,
        icon = icon,
        onClick = if (enabled) onClick else null
    )
}

@Composable
fun makeAnOfferContent(
    offerPrices: OfferPrices?,
    isSeller: Boolean,
    enabled: Boolean,
    onRibbonClick: (ribbonTextId: Int?) -> Unit
): Pair<Boolean, Boolean> {
    var showRibbon = false
    var hideActionCallDialer = false
    var ribbonTextId: Int? = null

    // A hidden or missing offer leaves every result at its default, so the function returns
    // (false, false).
    offerPrices?.takeIf { it.isVisible == true }?.let {
        val offerStatus = it.offerPrice?.status
        when (offerStatus) {
            OfferStatus.ACCEPTED -> {
                hideActionCallDialer = false
                showRibbon = false
            }
            OfferStatus.OFFERED -> {
                if (isSeller) {
                    ribbonTextId = R.string.messages_ribbon_offer_received
                } else {
                    ribbonTextId = R.string.messages_ribbon_offer_sent
                }
            }
            // Only the buyer sees a ribbon for a counter offer.
            OfferStatus.COUNTERED -> {
                if (isSeller.not()) {
                    ribbonTextId = R.string.messages_ribbon_counter_received
                }
            }
            else -> {
                // Any other status, including null, hides the call action for buyers only; for
                // example, a null status with isSeller false returns (false, true).
                if (isSeller.not()) {
                    hideActionCallDialer = true
                }
            }
        }
    }

    // The ribbon is only shown when there is a text to show on it
    ribbonTextId?.let { textId ->
        MakeAnOfferRibbon(ribbonTextId = textId, offerPrice = offerPrices?.offerPrice, enabled = enabled, onClick = { onRibbonClick(textId) })
        // This is the only place that sets showRibbon to true.
        showRibbon = true
    }

    return Pair(showRibbon, hideActionCallDialer)
}
