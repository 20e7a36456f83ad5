/*
 * Shows the create-offer form: the amount is prefilled from an existing offer or the listing
 * price, and the buyer can type a new amount, add a message and submit. Amount and message live in
 * saveable state inside MakeAnOfferCreateOfferContent. Each amount edit is filtered by a regex and
 * calls clearAmountError. Errors arrive from the caller as a string resource id. The submit button
 * sits below a scrolling column and hands the current text to onSubmitClick.
 * HowOffersWorkDisclosure keeps its own expanded flag and reports each toggle to the screen's
 * callback.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.ImeAction

import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsMethodLogos
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.meteor.molecule.inputs.MessageField

import app.offers.ListingInfo
import app.offers.OfferInfo
import result.CancelPaymentsResult
import app.ui.buttons2.ButtonPrimary
import app.ui.disclosures.DisclosureSecondary
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import app.ui.fonts.captionTextStyle
import app.ui.nullIfBlank
import app.listing3.formatAsPrice
import app.icons.MeteorIcons
import app.icons.alertCircle
import illustrations.IllustrationDefaults
import illustrations.getOfferSend
import com.ebay.app.syi.adform.ui.dynamicviews.PrefixVisualTransformation

/**
 * Stateless apart from the amount and message fields. Validation of the submitted amount is left
 * to the caller, which feeds back errorRes.
 */
@Composable
fun MakeAnOfferCreateOfferContent(
    offerInfo: OfferInfo? = null,
    listingInfo: ListingInfo? = null,
    uiState: CancelPaymentsResult,
    errorRes: Int? = null,
    modifier: Modifier = Modifier,
    clearAmountError: () -> Unit,
    onSubmitClick: (offerAmount: String, message: String?) -> Unit,
    onDisclosureCollapsedChange: () -> Unit,
) {
    // 初始化 Amount（移除數字和小數點以外的所有字符）
    val initialAmount = remember {
        // The source is picked in order: the current offer price if not blank, then the highest
        // offer price, then the listing price. With no offer and no listing the amount starts as
        // "". Because remember has no keys, later changes to these inputs do not reseed it.
        val rawPrice = offerInfo?.currentOfferPrice.nullIfBlank()?.formatAsPrice()
            ?: offerInfo?.highestOfferPrice.nullIfBlank()?.formatAsPrice()
            ?: listingInfo?.listingPrice?.formatAsPrice()
        // Only digits and dots survive, so a formatted text such as "$1,250.00" becomes "1250.00".
        rawPrice?.replace(Regex("[^\\d.]"), "") ?: ""
    }

    // initialAmount is used only when no saved value exists, so typed text survives recreation.
    var amount: String by rememberSaveable { mutableStateOf(initialAmount) }
    var message: String by rememberSaveable { mutableStateOf("") }

    // Accepts "" so the field can be cleared, or a number with no leading zero and at most two
    // decimals. For example "12", "12." and "12.50" pass, while "012", "0.5" and "12.345" are
    // rejected.
    val amountRegex = remember { Regex("^[1-9]\\d*(\\.\\d{0,2})?$|^$") }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .safeDrawingPadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column the height left over after the button, so long content
        // scrolls while the button stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The banner and its divider appear only when listing data is present. The banner
            // receives the highest offer price, which may be null.
            if (listingInfo != null) {
                ListingMetadataBanner(
                    listingInfo,
                    offerInfo?.highestOfferPrice,
                )

                drawHorizontalDivider()
            }

            Image(
                imageVector = IllustrationDefaults.getOfferSend(),
                contentDescription = null,
            )

            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp),
                text = stringResource(R.string.payments_checkout_available_methods),
                style = captionTextStyle(),
            )

            PaymentsMethodLogos()

            HowOffersWorkDisclosure(
                titleRes = R.string.make_an_offer_disclosure_label,
                descriptionRes = R.string.make_an_offer_disclosure_buyer_desc,
                onCollapsedChange = { onDisclosureCollapsedChange() },
            )

            Input(
                value = amount,
                onValueChange = { newValue ->
                    clearAmountError()
                    if (newValue.matches(amountRegex)) {
                        // A rejected edit leaves amount unchanged, so the keystroke does not show.
                        // clearAmountError has still run for it.
                        amount = newValue
                    }
                },
                label = stringResource(R.string.make_an_offer_offer_amount_label),
                visualTransformation = PrefixVisualTransformation("$"),
                helper = stringResource(R.string.make_an_offer_offer_amount_helper),
                error = errorRes?.let {
                    // The min and max messages take a format argument, filled with 10 and 15000
                    // here. Any other id is shown without arguments.
                    when (it) {
                        R.string.make_an_offer_error_min_amount ->
                            stringResource(it, 10)

                        R.string.make_an_offer_error_max_amount ->
                            stringResource(it, 15000)

                        else -> stringResource(it)
                    }
                },
                keyboardKey = KeyboardType.Decimal,
                keyboardAction = ImeAction.Next,
            )

            MessageField(
                value = message,
                onValueChange = { message = it },
                label = stringResource(R.string.make_an_offer_message_label),
                placeholder = stringResource(R.string.make_an_offer_message_placeholder),
            )
        }

        // Disabled while the offer is being sent. It submits the raw amount text, which may be
        // empty, and the message as typed, which may be "" rather than null.
        ButtonPrimary(
            text = stringResource(R.string.payments_button_submit),
            modifier = Modifier.fillMaxWidth(),
            enabled = uiState != CancelPaymentsResult.Loading,
            onClick = {
                onSubmitClick(amount, message,)
            },
        )
    }
}

@Composable
fun HowOffersWorkDisclosure(
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    onCollapsedChange: ((collapsed: Boolean) -> Unit),
) {
    // Plain remember, so the disclosure starts collapsed and does not keep its state across
    // recreation.
    var expanded by remember { mutableStateOf(false) }
    // onCollapsedChange receives the inverse of the new expanded value; opening the disclosure
    // sends expanded true and reports collapsed false.
    DisclosureSecondary(
        title = stringResource(titleRes),
        description = stringResource(descriptionRes),
        icon = MeteorIcons.alertCircle,
        expanded = expanded,
        enabled = true,
        onExpandedChange = { expanded = it; onCollapsedChange(!it) },
    )
}
