/*
 * Shows a response screen for an offer: a greeting line, the offer price, a payment breakdown with
 * total and a learn-more link, then a two-option radio group with a submit button pinned below the
 * scrolling area. Selection, typed amount and the two error messages are local state. Choosing
 * option 1 reveals an amount field and scrolls it into view. The button reads the selection,
 * calling onSubmitClick for option 0, validating the amount before calling onContinueClick for
 * option 1, or showing a radio error when nothing is chosen.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import result.CancelPaymentsResult
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsBreakdownItem
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.uicomponents.compose.HtmlText
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.offers.OfferInfo
import payments.PaymentsBreakdown
import app.listing3.formatAsPrice
import app.radio.RadioGroupByLabels
import app.ui.nullIfBlank
import com.ebay.app.syi.adform.ui.dynamicviews.PrefixVisualTransformation

@Composable
fun MakeAnOfferRespondOfferContent(
    offerInfo: OfferInfo,
    amountBreakdown: PaymentsBreakdown,
    uiState: CancelPaymentsResult,
    onSubmitClick: () -> Unit,
    onContinueClick: (String) -> Unit,
    onLearnMoreClick: (String) -> Unit,
) {
    // -1 means no option chosen yet; rememberSaveable keeps the choice across configuration
    // changes.
    val selectedRadio = rememberSaveable { mutableIntStateOf(-1) }
    // Both index 0 and the unselected -1 fall to the submit label; only index 1 shows the continue
    // label.
    val radioText = when (selectedRadio.intValue) {
        1 -> stringResource(R.string.payments_button_continue)
        else -> stringResource(R.string.payments_button_submit)
    }
    // Holds only digits and a dot, because the "$" is added by a visual transformation and never
    // enters the value.
    val amountValue = rememberSaveable { mutableStateOf("") }
    // Accepts the empty string, so the field can be cleared, or a number without a leading zero
    // and at most two decimals. For example, "12.5" passes while "012" and "1.234" fail. "0.5"
    // also fails, so amounts below 1 cannot be typed.
    val amountRegex = remember { Regex("^[1-9]\\d*(\\.\\d{0,2})?$|^$") }
    // Null means no error is shown. Unlike the amount and selection, both error states use
    // remember, so they are lost when the screen is recreated.
    val amountErrorText = remember { mutableStateOf<String?>(null) }
    val radioErrorText = remember { mutableStateOf<String?>(null) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Used inside onClick, where stringResource cannot be called because it is outside
    // composition.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, fill = false) lets this column shrink so the button stays visible while its
        // content scrolls. animateContentSize smooths the height change when the amount field
        // appears or disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // The generic buyer string is used when offererName is null or nullIfBlank returns
            // null for it.
            Text(
                style = SubheadlineTextStyles.regularPrimary,
                text = stringResource(
                    R.string.make_an_offer_made_an_offer,
                    offerInfo.offererName?.nullIfBlank()
                        ?: stringResource(R.string.make_an_offer_buyer)
                ),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A null price reaches formatAsPrice as an empty string.
            Text(
                style = TitleStyles.boldPrimary,
                text = offerInfo.currentOfferPrice.orEmpty()
                    .formatAsPrice(showFraction = false, showSymbol = true)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // One row per breakdown entry, followed by a divider and a bold total row.
            amountBreakdown.amountBreakdown.forEach { item ->
                PaymentsBreakdownItem(
                    name = item.displayName,
                    amount = item.amount
                )
            }
            drawHorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            PaymentsBreakdownItem(
                name = stringResource(R.string.payment_request_total),
                amount = amountBreakdown.totalAmount,
                bold = true
            )
            drawHorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            Spacer(modifier = Modifier.height(8.dp))
            HtmlText(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                html = stringResource(R.string.payments_checkout_learn_more),
                style = FootnoteTextStyles.regularPrimary,
                linkSpanStyle = SpanStyle(
                    fontWeight = FontWeight.Normal,
                    textDecoration = TextDecoration.Underline
                ),
                onLinkClick = onLearnMoreClick
            )
            Spacer(modifier = Modifier.height(40.dp))
            RadioGroupByLabels(
                options = listOf(
                    stringResource(R.string.make_an_offer_radio_accept),
                    stringResource(R.string.make_an_offer_radio_request_as_counter)
                ),
                selectedIndex = selectedRadio.intValue,
                onSelected = { index ->
                    selectedRadio.intValue = index
                    if (index == 1) {
                        // The 300 ms delay matches the fadeIn duration below, so the field is laid
                        // out before bringIntoView runs.
                        scope.launch {
                            // Let the amount input fade in before scrolling it into view
                            delay(300)
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                    radioErrorText.value = null
                },
                title = stringResource(R.string.make_an_offer_your_response),
                supportingText = radioErrorText.value
            )
            // While hidden, amountValue is kept, so re-selecting option 1 shows the previously
            // typed text.
            AnimatedVisibility(
                visible = selectedRadio.intValue == 1,
                enter = fadeIn(animationSpec = tween(durationMillis = 300)),
                exit = fadeOut(animationSpec = tween(durationMillis = 300))
            ) {
                Input(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .bringIntoViewRequester(bringIntoViewRequester),
                    visualTransformation = PrefixVisualTransformation("$"),
                    value = amountValue.value,
                    label = stringResource(R.string.make_an_offer_offer_amount_label),
                    helper = stringResource(R.string.make_an_offer_offer_amount_helper),
                    error = amountErrorText.value,
                    keyboardKey = KeyboardType.Number,
                    onValueChange = {
                        amountErrorText.value = null
                        if (it.matches(amountRegex))
                            amountValue.value = it
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The button shows loading only while uiState equals CancelPaymentsResult.Loading.
        ButtonPrimary(
            onClick = {
                when (selectedRadio.intValue) {
                    0 -> onSubmitClick()
                    1 -> {
                        // An empty field parses to null and gets the required-amount error.
                        val amount = amountValue.value.toFloatOrNull()
                        if (amount == null) {
                            amountErrorText.value =
                                context.getString(R.string.make_an_offer_error_amount_required)
                        } else if (amount < 10f) {
                            amountErrorText.value = context.getString(
                                R.string.make_an_offer_error_min_amount,
                                10
                            )
                        } else if (amount < (offerInfo.minimumOfferPrice?.toFloatOrNull() ?: 0f)) {
                            amountErrorText.value =
                                context.getString(R.string.make_an_offer_error_too_low)
                        } else if (amount > 15000f) {
                            amountErrorText.value = context.getString(
                                R.string.make_an_offer_error_max_amount,
                                15000
                            )
                        } else {
                            // Passes the typed text rather than the parsed float, so "25.5"
                            // arrives as "25.5".
                            onContinueClick(amountValue.value)
                        }
                    }

                    else -> {
                        // Reached only while selectedRadio is still -1. The message clears as soon
                        // as an option is picked.
                        radioErrorText.value = context.getString(R.string.payment_radio_error)
                    }
                }
            },
            text = radioText,
            modifier = Modifier.fillMaxWidth(),
            isLoading = uiState == CancelPaymentsResult.Loading
        )
    }
}
