/*
 * Renders a bottom bar: a divider above a themed, padded row holding an optional call icon button,
 * an optional make-offer button and a conversion button. The conversion button's label comes from
 * AdMapping.getConversionDockButtons, and dispatchDockButtonClick evaluates the same mapping again
 * on tap to pick the inquire, get-in-touch or apply callback. The bar keeps no state of its own;
 * which buttons appear is decided from adDetails and makeOfferState on each recomposition.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ad.details.AdDetails2
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.DividerColors
import app.ui.colors.ThemeHolder
import colors.getDefault
import app.icons.MeteorIcons
import app.icons.Phone
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.MakeOfferUiState
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping

/**
 * With makeOfferState left at its null default no make-offer button is drawn; the callbacks passed
 * in run only from the buttons' clicks.
 */
@Composable
fun VipBottomBar(
    adDetails: AdDetails2,
    viewModel: VipViewModel,
    makeOfferState: MakeOfferUiState? = null,
    onCallClicked: () -> Unit,
    onGetInTouch: () -> Unit,
    onInquireNow: () -> Unit,
    onApplyNow: () -> Unit,
    openPriceInfo: () -> Unit,
    onMakeOfferClick: () -> Unit,
) {
    Column {
        Divider(color = DividerColors.DefaultColor)
        Column(
            modifier =
                Modifier
                    .background(ThemeHolder.getDefault())
                    .padding(horizontal = 24.dp, vertical = 16.dp),
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The phone button is shown only when AdMapping's hasValidImages() returns true
                // for this ad; when it is hidden, the remaining buttons share the whole row.
                if (with(AdMapping) { adDetails.hasValidImages() }) {
                    IconButton(
                        modifier =
                            Modifier
                                .padding(start = 4.dp, top = 0.dp)
                                .testTag("phone_button"),
                        onClick = { onCallClicked() },
                        contentDescription = "Call",
                        icon = MeteorIcons.Phone,
                        size = ComponentSize.Small,
                    )
                }
                // The make-offer button needs makeOfferState, its data and its cta all non-null,
                // and its loading indicator follows makeOfferState.isLoading. Because it and the
                // dock button both use weight 1f, each takes half of the width left after the
                // optional icon button and the 8dp gaps.
                makeOfferState?.data?.cta?.let { cta ->
                    ButtonPrimary(
                        onClick = { onMakeOfferClick() },
                        modifier = Modifier.weight(1f),
                        text = cta.text,
                        isLoading = makeOfferState.isLoading,
                    )
                }

                // The label is computed during composition, while the click handler calls
                // getConversionDockButtons again at tap time, so label and action match only while
                // the view model gives the same answer at both moments.
                ButtonPrimary(
                    onClick = { dispatchDockButtonClick(adDetails, viewModel, onInquireNow, onGetInTouch, onApplyNow) },
                    modifier = Modifier.weight(1f),
                    text = with(AdMapping) { adDetails.getConversionDockButtons(viewModel) }.label,
                )
            }
        }
    }
}

// Routes the dock button click to the callback matching the button shown for this ad.
private fun dispatchDockButtonClick(
    adDetails: AdDetails2,
    viewModel: VipViewModel,
    onInquireNow: () -> Unit,
    onGetInTouch: () -> Unit,
    onApplyNow: () -> Unit,
) {
    // CONTACT_SELLER and CONTACT share onGetInTouch, while ENQUIRE_NOW and APPLY_NOW each have
    // their own callback.
    when (with(AdMapping) { adDetails.getConversionDockButtons(viewModel) }) {
        AdMapping.ConversionDockButtons.ENQUIRE_NOW -> onInquireNow()
        AdMapping.ConversionDockButtons.CONTACT_SELLER,
        AdMapping.ConversionDockButtons.CONTACT,
        -> onGetInTouch()
        AdMapping.ConversionDockButtons.APPLY_NOW -> onApplyNow()
    }
}
