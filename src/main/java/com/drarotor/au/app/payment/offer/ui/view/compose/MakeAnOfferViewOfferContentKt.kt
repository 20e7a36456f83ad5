/*
 * Renders the screen for a received offer: a scrollable column with the listing banner, a buyer
 * card, the offer amount, an illustration and a how-offers-work disclosure, above a full-width
 * primary button. MakeAnOfferViewOfferContent keeps no state of its own. Everything comes from its
 * parameters, and both user actions go back out through the two callbacks. isUnlocked decides two
 * things together: whether the amount is shown or masked, and which button label appears.
 * UserSummary draws a shimmering placeholder card while the offerer summary is still null.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.drarotor.au.app.payment.R

import avatar.Avatar
import avatar.AvatarSize

import app.ui.buttons2.ButtonPrimary

import app.ui.divider.HorizontalDivider as drawHorizontalDivider

import app.icons.MeteorIcons
import app.icons.CakeBirthday
import app.icons.PinLocation

import illustrations.IllustrationDefaults
import illustrations.getOfferRespond

import app.offers.ListingInfo
import app.offers.OfferInfo
import app.offers.OffererSummary

import result.CancelPaymentsResult

import app.listing3.formatAsPrice

import app.ui.skeleton2.shimmerAnimation

import app.ui.nullIfBlank

import kotlin.Unit

import app.theme.ThemeAccessors

import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles

@Composable
fun MakeAnOfferViewOfferContent(
    listingInfo: ListingInfo,
    offerInfo: OfferInfo,
    userSummary: OffererSummary?,
    uiState: CancelPaymentsResult,
    isUnlocked: Boolean,
    onRespondClick: () -> Unit,
    onDisclosureCollapsedChange: () -> Unit
) {
    // The outer column fills the screen. The inner column's weight(1f) gives it whatever height is
    // left after the bottom spacer and button are measured, so long content scrolls instead of
    // pushing the button off screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Scrollable offer details; the respond button stays pinned below
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The banner gets highestOfferPrice, while the amount text below uses
            // currentOfferPrice, so the two figures can differ.
            ListingMetadataBanner(
                listingInfo,
                offerInfo.highestOfferPrice
            )

            Spacer(Modifier.height(24.dp))

            drawHorizontalDivider()

            Spacer(Modifier.height(24.dp))

            UserSummary(userSummary)

            Spacer(modifier = Modifier.height(24.dp))

            // A null offererName, or one that nullIfBlank turns into null, falls back to the
            // generic buyer string. That name is then put into the made-an-offer sentence.
            val buyerDisplayName = offerInfo.offererName?.nullIfBlank()
                ?: stringResource(R.string.make_an_offer_buyer)
            Text(
                text = stringResource(
                    R.string.make_an_offer_made_an_offer,
                    buyerDisplayName
                ),
                style = SubheadlineTextStyles.regular
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The offer amount is masked until the offer is unlocked
            Text(
                text = if (isUnlocked) {
                    // A null currentOfferPrice becomes an empty string before formatting. The
                    // price is shown with its currency symbol and without fractional digits.
                    offerInfo.currentOfferPrice.orEmpty().formatAsPrice(showFraction = false, showSymbol = true)
                } else {
                    "$***.**"
                },
                style = TitleStyles.BoldTitleMedium
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The illustration is decorative, so a null contentDescription leaves it out of
            // accessibility services.
            Image(
                imageVector = IllustrationDefaults.getOfferRespond(),
                contentDescription = null
            )

            Spacer(Modifier.height(24.dp))

            // Each toggle of the disclosure is forwarded to onDisclosureCollapsedChange, which
            // takes no arguments.
            HowOffersWorkDisclosure(
                titleRes = R.string.make_an_offer_disclosure_label,
                descriptionRes = R.string.make_an_offer_disclosure_seller_desc,
                onCollapsedChange = {
                    onDisclosureCollapsedChange()
                })
        }

        Spacer(Modifier.height(24.dp))

        // The same onRespondClick handles both labels, so the caller decides between unlocking and
        // responding. The spinner shows only while uiState is Loading, and any other result shows
        // the label.
        ButtonPrimary(
            onClick = onRespondClick,
            text = stringResource(
                if (isUnlocked) R.string.make_an_offer_button_respond else R.string.make_an_offer_button_unlock_offer
            ),
            modifier = Modifier.fillMaxWidth(),
            isLoading = uiState == CancelPaymentsResult.Loading
        )
    }
}

/**
 * With a null user, the card still draws: the avatar gets null data, the name falls back to the
 * buyer string, and the joined and location rows are skipped.
 */
@Composable
private fun UserSummary(user: OffererSummary?) {
    // Modifiers apply from the outside in. Clipping before background rounds the surface colour's
    // corners, and the shimmer sits outside the padding, so it covers the whole card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(ThemeAccessors.backgroundColors.surface)
            // Shimmer while the summary has not been loaded yet
            .then(if (user == null) Modifier.shimmerAnimation() else Modifier)
            .padding(16.dp)
    ) {
        Row {
            Avatar(
                data = user?.profilePhotoUrl,
                size = AvatarSize.Medium
            )

            Spacer(modifier = Modifier.width(16.dp))

            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only a null displayName falls back to the buyer string. Here a blank name is
                // shown as it is.
                Text(
                    text = user?.displayName
                        ?: run { stringResource(R.string.make_an_offer_buyer) },
                    style = TitleStyles.boldTitleTiny
                )
                // The spacer lives inside the let block, so a missing joinedLabel leaves no empty
                // gap under the name.
                user?.joinedLabel?.let { joinedLabel ->
                    Spacer(modifier = Modifier.height(4.dp))
                    MetaDataLineItem(
                        value = joinedLabel,
                        icon = MeteorIcons.CakeBirthday
                    )
                }
                // Location gets an 8dp gap versus 4dp for the joined label. The gap is added only
                // when a location exists.
                user?.location?.let { location ->
                    Spacer(modifier = Modifier.height(8.dp))
                    MetaDataLineItem(
                        value = location,
                        icon = MeteorIcons.PinLocation
                    )
                }
            }
        }
    }
}
