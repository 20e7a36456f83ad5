/*
 * Renders the confirmation screen shown after an ad is posted. It shows a tick icon, the caller's
 * title and subtext, two side-by-side actions, optional offer and opt-in banners, and a bottom
 * button that does not scroll. Apart from the remembered scroll position it keeps no state of its
 * own. Each button and banner shown here fires a data-less singleton UiEvent through the supplied
 * EventFlow, so whoever collects that flow decides what happens next. Which banners appear depends
 * only on the three boolean inputs, which are read again on every recomposition.
 */
package com.ebay.app.syi.checkout.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.CustomOutlinedButton
import com.ebay.app.syi.common.ui.GumtreePayOptInBanner
import com.ebay.app.syi.common.ui.InstantCashOfferBanner
import com.ebay.app.syi.common.ui.SyiToolbar
import com.ebay.app.syi.checkout.ui.InstantCashOfferClickedEvent
import com.ebay.app.syi.checkout.ui.FastCashOfferClickedEvent
import com.ebay.app.syi.checkout.ui.PayOptInClickedEvent
import com.ebay.app.syi.checkout.ui.PostAnotherAdEvent
import com.ebay.app.syi.checkout.ui.ZalteRoEvent
import com.ebay.app.syi.checkout.ui.ViewAdEvent
import com.velderex.uicomponents.R as UiComponentsR
import adform.ui.common.IconUsingResource
import app.theme.ThemeAccessors
import app.theme.ButtonTextStyles
import theme.HeadingTypography
import theme.BodyTextStyles
import offer.banner.FastCashOfferBanner

/**
 * Both carOfferFBFlags values are ignored unless showOfferBanners is true, so (true, true) with
 * showOfferBanners false shows no offer banner. showPayOptIn defaults to false and does not depend
 * on either of them.
 */
@Composable
fun CheckoutSuccessPage(
    modifier: Modifier = Modifier,
    eventFlow: EventFlow,
    titleMessage: String,
    titleSubtext: String,
    showOfferBanners: Boolean,
    carOfferFBFlags: Pair<Boolean, Boolean>,
    showPayOptIn: Boolean = false
) {
    // first: instant cash offer banner, second: fast cash offer banner
    val showInstantCashOffer = carOfferFBFlags.first
    val showFastCashOffer = carOfferFBFlags.second


    // The status and navigation bar insets are applied on the Scaffold itself, so the inner
    // padding it passes down only has to clear the top bar.
    Scaffold(
        modifier = modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            SyiToolbar(
                eventFlow,
                "Confirmation",
                navIcon = UiComponentsR.drawable.ic_close_small
            )
        },
        backgroundColor = Color.White
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(ThemeAccessors.iconColors.pageBackground)
        ) {
            // weight(1f) gives this scrolling area whatever height is left after the divider and
            // the bottom button. Those two stay fixed at the bottom while long content scrolls
            // above them.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                IconUsingResource(R.drawable.ic_tick_round_enclosed)
                Text(
                    text = titleMessage,
                    textAlign = TextAlign.Center,
                    style = HeadingTypography.title
                )
                Text(
                    text = titleSubtext,
                    textAlign = TextAlign.Center,
                    style = BodyTextStyles.regular,
                )


                // This spacer adds to the 16.dp spacedBy gaps, so the subtext and the button row
                // end up 16 + 8 + 16 = 40.dp apart.
                Spacer(Modifier.height(8.dp))

                // Both buttons have weight 1f, so they split the width equally, and their 8.dp end
                // and start paddings add up to a 16.dp gap between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The Share ad button fires ZalteRoEvent, which carries no ad data of its own,
                    // so the ad has to come from the collector's own state.
                    CustomOutlinedButton(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 8.dp),
                        onClick = {
                            eventFlow.fireEvent(ZalteRoEvent)
                        },
                        text = "Share ad",
                        icon = R.drawable.ic_upload
                    )
                    CustomOutlinedButton(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        onClick = {
                            eventFlow.fireEvent(ViewAdEvent)
                        },
                        text = "View ad"
                    )
                }

                if (showOfferBanners) {
                    // This spacer is added whenever showOfferBanners is true, even if both
                    // carOfferFBFlags values are false.
                    Spacer(modifier = Modifier.height(8.dp))
                    if (showInstantCashOffer) {
                        InstantCashOfferBanner(
                            onButtonClick = {
                                eventFlow.fireEvent(InstantCashOfferClickedEvent)
                            }
                        )
                    }
                    // This banner does not exclude the instant cash banner: with flags (true,
                    // true) both are shown, instant cash first, separated by the 16.dp column
                    // spacing.
                    if (showFastCashOffer) {
                        FastCashOfferBanner(
                            shape = RoundedCornerShape(8.dp),
                            onClick = {
                                eventFlow.fireEvent(FastCashOfferClickedEvent)
                            }
                        )
                    }
                }
                // Checked separately from showOfferBanners, so the opt-in banner can appear with
                // or without the offer banners, and when both appear it comes after them.
                if (showPayOptIn) {
                    Spacer(modifier = Modifier.height(8.dp))
                    GumtreePayOptInBanner(onClick = {
                        eventFlow.fireEvent(PayOptInClickedEvent)
                    })
                }
            }
            // A 1.dp line in the divider colour that separates the scrolling content from the
            // fixed bottom button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ThemeAccessors.iconColors.divider)
            )
            // Sits outside the scrolling column, so it stays visible at any content length. It
            // overrides both the button background and the label colour to look like the primary
            // filled action.
            CustomOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                onClick = {
                    eventFlow.fireEvent(PostAnotherAdEvent)
                },
                text = "Post another ad",
                textStyle = ButtonTextStyles.label().copy(color = ThemeAccessors.textColors.onPrimary),
                colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.actionColors.primary)
            )

        }

    }
}
