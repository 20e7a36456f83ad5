/*
 * Renders the inspect-delivery step for an order. It shows a listing banner and a yes/no question.
 * Answering no reveals a disclosure and a second yes/no question, and answering yes to that
 * reveals a dispute email input and a lodge-dispute button. All state arrives as parameters and
 * every interaction leaves through a callback, so the caller owns selections, errors, the email
 * and dialog visibility. The screen is a weighted scrolling column above a fixed bottom section
 * holding the release-funds button. That section's measured height is written into local state,
 * which the scrolling column's layout modifier reads to decide how much navigation-bar inset to
 * reserve.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ButtonSecondary
import app.ui.disclosures.DisclosurePrimary
import app.ui.divider.HorizontalDivider
import app.ui.spacing.Spacing
import app.ui.spacing.Space3
import app.ui.spacing.Space4
import app.radio.RadioGroupByLabels
import app.icons.IconScope
import app.icons.CircleClose
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.ui.view.compose.ListingMetadata
import com.drarotor.au.app.payment.offer.ui.view.compose.ListingMetadataBanner
import com.drarotor.au.app.payment.payments.ui.viewmodel.InspectDeliverySelection
import com.velderex.meteor.molecule.inputs.Input
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A null selection maps to index -1, which matches no option index. Both radio callbacks receive
 * an index into InspectDeliverySelection.entries, so the caller converts it back by ordinal.
 */
@Composable
fun PaymentsInspectDeliveryContent(
    listingImageUrl: String,
    listingTitle: String,
    itemPresentedSelection: InspectDeliverySelection?,
    lodgingDisputeSelection: InspectDeliverySelection?,
    itemPresentedError: String?,
    lodgingDisputeError: String?,
    disputeEmail: String,
    disputeEmailError: String?,
    isActionEnabled: Boolean,
    showLodgeDisputeDialog: Boolean,
    onItemPresentedSelected: (Int) -> Unit,
    onLodgingDisputeSelected: (Int) -> Unit,
    onDisputeEmailChange: (String) -> Unit,
    onLodgeDisputeClick: () -> Unit,
    onLodgeDisputeDialogClick: (Boolean) -> Unit,
    onReleaseFundsClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Starts at 0, so the first layout reserves the whole bottom inset until onSizeChanged
        // reports the real height. It is read inside the layout lambda below, so a new value
        // reruns that layout.
        var bottomSectionHeight by remember { mutableIntStateOf(0) }
        val systemBarsInsets = WindowInsets.navigationBars

        if (showLodgeDisputeDialog) {
            // Dismissing the dialog and pressing back both report false, while confirming reports
            // true. Closing the dialog is left to the caller through showLodgeDisputeDialog.
            AlertDialog(
                onDismissRequest = { onLodgeDisputeDialogClick(false) },
                confirmButton = {
                    Button(onClick = { onLodgeDisputeDialogClick(true) }) {
                        Text(text = stringResource(R.string.payments_order_button_lodge_dispute))
                    }
                },
                dismissButton = {
                    Button(onClick = { onLodgeDisputeDialogClick(false) }) {
                        Text(text = stringResource(R.string.payments_order_inspect_back_button))
                    }
                },
                title = {
                    Text(text = stringResource(R.string.payments_order_inspect_dispute_dialog_title))
                },
                text = {
                    Text(text = stringResource(R.string.payments_order_inspect_dispute_dialog_desc))
                }
            )
        }
        // weight(1f) gives this column whatever height the bottom section leaves. The layout
        // modifier comes before verticalScroll, so the scroll viewport itself is measured with the
        // reduced height.
        Column(
            modifier = Modifier
                .weight(1f)
                .layout { measurable, constraints ->
                    // Reserves the part of the bottom inset that the bottom section does not already cover,
                    // reducing the height available to the children so that they scroll above the button.
                    val navigationBarHeight =
                        (systemBarsInsets.getBottom(this@layout) - bottomSectionHeight).coerceAtLeast(0)

                    // Both bounds shrink by the reserved amount and are clamped at zero. For
                    // example, a 48px inset with a 20px bottom section reserves 28, so a maxHeight
                    // of 600 becomes 572. A bottom section of 120px reserves 0 and leaves the
                    // constraints unchanged.
                    val childConstraints = constraints.copy(
                        minHeight = (constraints.minHeight - navigationBarHeight).coerceAtLeast(0),
                        maxHeight = (constraints.maxHeight - navigationBarHeight).coerceAtLeast(0),
                    )

                    val placeable = measurable.measure(childConstraints)
                    // Reports the child height plus the reserved amount, which leaves an empty
                    // strip of that height under the scrolling content rather than letting it sit
                    // behind the navigation bar.
                    layout(
                        width = placeable.width,
                        height = placeable.height + navigationBarHeight
                    ) {
                        placeable.place(x = 0, y = 0)
                    }
                }
                .verticalScroll(rememberScrollState())
                .padding(Spacing.Space3),
            verticalArrangement = Arrangement.spacedBy(Spacing.Space3),
            horizontalAlignment = Alignment.Start
        ) {
            ListingMetadataBanner(
                listingMetadata = ListingMetadata(
                    image = listingImageUrl,
                    title = listingTitle
                )
            )
            HorizontalDivider()
            RadioGroupByLabels(
                options = InspectDeliverySelection.entries.map {
                    when (it) {
                        InspectDeliverySelection.YES -> stringResource(R.string.payments_order_inspect_radio_yes)
                        InspectDeliverySelection.NO -> stringResource(R.string.payments_order_inspect_radio_no)
                    }
                },
                selectedIndex = itemPresentedSelection?.ordinal ?: -1,
                onSelected = onItemPresentedSelected,
                title = stringResource(id = R.string.payments_order_inspect_radio_label),
                supportingText = itemPresentedError
            )
            // Only a NO answer shows the dispute branch. A null or YES answer hides it, along with
            // the nested email input and lodge button.
            AnimatedVisibilityFadeAndShrink(itemPresentedSelection == InspectDeliverySelection.NO, 300) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(Spacing.Space3),
                    horizontalAlignment = Alignment.Start
                ) {
                    DisclosurePrimary(
                        title = stringResource(R.string.payments_order_gt_pay_protection_disclosure_title),
                        description = stringResource(R.string.payments_order_inspect_dispute_disclosure_desc),
                    )
                    // The section requester is attached to the revealed dispute column and the
                    // button requester to the lodge button. Both are remembered inside this
                    // animated block, together with the coroutine scope that drives their scrolls.
                    val disputeSectionBringIntoViewRequester = remember { BringIntoViewRequester() }
                    val disputeButtonBringIntoViewRequester = remember { BringIntoViewRequester() }
                    val coroutineScope = rememberCoroutineScope()
                    RadioGroupByLabels(
                        options = InspectDeliverySelection.entries.map {
                            when (it) {
                                InspectDeliverySelection.YES -> stringResource(R.string.payments_order_inspect_radio_yes)
                                InspectDeliverySelection.NO -> stringResource(R.string.payments_order_inspect_radio_no)
                            }
                        },
                        selectedIndex = lodgingDisputeSelection?.ordinal ?: -1,
                        onSelected = { position ->
                            onLodgingDisputeSelected(position)
                            if (position == InspectDeliverySelection.YES.ordinal) {
                                // Need to use a delay so it waits for the animation to finish first before it scrolls.
                                // Also the scroll call needs to be in a coroutine.
                                coroutineScope.launch {
                                    // This value matches the 300 passed to the inner
                                    // AnimatedVisibilityFadeAndShrink at the dispute section.
                                    // Changing one without the other makes the scroll run before
                                    // or after the section has grown.
                                    delay(300)
                                    disputeSectionBringIntoViewRequester.bringIntoView()
                                }
                            }
                        },
                        title = stringResource(id = R.string.payments_order_inspect_no_reason_label),
                        supportingText = lodgingDisputeError
                    )
                    // The email input and lodge button appear only when the first answer is NO and
                    // the second is YES. This is the same pair of conditions that hides the
                    // release-funds button.
                    AnimatedVisibilityFadeAndShrink(lodgingDisputeSelection == InspectDeliverySelection.YES, 300) {
                        Column(
                            modifier = Modifier.bringIntoViewRequester(disputeSectionBringIntoViewRequester),
                            verticalArrangement = Arrangement.spacedBy(Spacing.Space3),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Input(
                                value = disputeEmail,
                                onValueChange = onDisputeEmailChange,
                                label = stringResource(id = R.string.payments_order_inspect_dispute_email_label),
                                placeholder = stringResource(id = R.string.payments_order_inspect_dispute_email_placeholder),
                                error = disputeEmailError,
                                trailingIcon = if (disputeEmail.isNotEmpty()) {
                                    // The clear icon is offered only when there is text. Tapping
                                    // it sends an empty string through onDisputeEmailChange rather
                                    // than changing the field locally.
                                    IconScope.CircleClose
                                } else {
                                    null
                                },
                                onTrailingIconClick = { onDisputeEmailChange("") },
                                onFocusChanged = { isFocused ->
                                    if (isFocused) {
                                        // Gaining focus scrolls the lodge button into view, so the
                                        // button below the input is shown along with the input.
                                        // Losing focus does nothing.
                                        coroutineScope.launch {
                                            disputeButtonBringIntoViewRequester.bringIntoView()
                                        }
                                    }
                                }
                            )
                            ButtonSecondary(
                                onClick = onLodgeDisputeClick,
                                text = stringResource(R.string.payments_order_button_lodge_dispute),
                                modifier = Modifier.bringIntoViewRequester(disputeButtonBringIntoViewRequester),
                                enabled = isActionEnabled
                            )
                        }
                    }
                }
            }
        }
        // The measured height covers the divider plus the release button when it is shown. When
        // the button is hidden, this height drops to the divider alone, so the scrolling column
        // reserves more of the inset.
        Column(
            modifier = Modifier.onSizeChanged { size ->
                bottomSectionHeight = size.height
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider()
            // Releasing funds is not offered while a dispute is being lodged.
            val isReleaseFundsVisible =
                itemPresentedSelection != InspectDeliverySelection.NO || lodgingDisputeSelection != InspectDeliverySelection.YES
            // The button is hidden only for the NO-then-YES combination. For example, NO with a
            // null second answer still shows it. Enabling is then governed by isActionEnabled.
            if (isReleaseFundsVisible) ButtonPrimary(
                onClick = onReleaseFundsClick,
                text = stringResource(R.string.payments_order_button_release_funds),
                modifier = Modifier.padding(horizontal = Spacing.Space3, vertical = Spacing.Space4),
                enabled = isReleaseFundsVisible && isActionEnabled
            )
        }
    }
}
