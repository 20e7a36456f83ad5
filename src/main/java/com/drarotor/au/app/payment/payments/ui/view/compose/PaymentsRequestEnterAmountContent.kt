/*
 * Builds a payment-request screen with an amount field, an optional choice between pick-up and
 * shipping, shipping-only fields, and a pinned Continue button, plus a row of payment logos and a
 * fade-and-shrink animation wrapper. The caller owns the amount, delivery method, provider, error
 * resources and loading state, and gets every user action back through callbacks. The only state
 * held here is the shipping-cost text. Each keystroke is checked against a regex before it is
 * stored or forwarded. Continue passes the amount, method, shipping cost and provider to
 * onContinueClick together.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.velderex.meteor.molecule.group.SelectionGroup
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.uicomponents.compose.HtmlText
import payments.DeliveryProvider
import app.ui.disclosures.DisclosurePrimary
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import formatting.formatProviderName
import com.ebay.app.syi.adform.ui.dynamicviews.PrefixVisualTransformation
import app.icons.MeteorIcons
import icons.getBusinessDealHandshake
import icons.getShipmentInTransit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.radio.RadioGroupByOptions
import app.radio.RadioOption
import app.ui.spacing.Spacing
import result.CancelPaymentsResult
import app.ui.fonts.BodyTextScope
import fonts.getBold
import fonts.getRegular

/**
 * Shows or hides content with fades of the given length; on exit the vertical shrink is delayed by
 * the same length, so with the default 300 the fade ends at 300 ms and the collapse runs from 300
 * to 600 ms. Entry only fades in, so the content takes its full height at once.
 */
@Composable
fun AnimatedVisibilityFadeAndShrink(
    visible: Boolean,
    durationMillis: Int = 300,
    content: @Composable () -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(durationMillis = durationMillis)),
        exit = fadeOut(animationSpec = tween(durationMillis = durationMillis)) +
                shrinkVertically(animationSpec = tween(durationMillis = durationMillis, delayMillis = durationMillis))
    ) {
        content()
    }
}

/**
 * Draws the fixed payment brand logos in one left-aligned row, each with its text as the content
 * description.
 */
@Composable
fun PaymentsMethodLogos() {
    // Wrapped in remember so the pairs are built only once per composition.
    val logos = remember {
        listOf(
            R.drawable.payment_logo_payto to "PayTo Logo",
            R.drawable.payment_logo_paypal to "PayPal Logo",
            R.drawable.payment_logo_applepay to "Apple Pay Logo",
            R.drawable.payment_logo_googlepay to "Google Pay Logo",
            R.drawable.payment_logo_master to "Mastercard Logo",
            R.drawable.payment_logo_visa to "Visa Logo",
            R.drawable.payment_logo_amex to "Amex Logo"
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        logos.forEachIndexed { index, (resId, description) ->
            Image(
                imageVector = ImageVector.vectorResource(id = resId),
                contentDescription = description
            )

            // A spacer goes only between logos, never after the last one, so the seven logos get
            // six 8.dp gaps.
            if (index < logos.size - 1) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}

/**
 * Stateless except for the shipping cost. The amount, method and provider shown are whatever the
 * caller passes back after the change callbacks, so a rejected edit leaves the field showing the
 * previous value.
 */
@Composable
fun PaymentsRequestEnterAmountContent(
    uiState: CancelPaymentsResult,
    amount: String,
    amountErrorRes: Int?,
    method: PaymentsOrderDeliveryMethod?,
    deliveryHelpRes: Int?,
    showDeliveryMethod: Boolean,
    shippingCostErrorRes: Int?,
    deliveryProvider: DeliveryProvider?,
    selectionLabelRes: Int?,
    clearAmountError: () -> Unit,
    clearShippingCostError: () -> Unit,
    onAmountChange: (String) -> Unit,
    onDeliverySelectionChange: (Int) -> Unit,
    onDeliveryProviderClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onContinueClick: (String, PaymentsOrderDeliveryMethod?, String, DeliveryProvider?) -> Unit,
) {
    // Accepts the empty string, or a whole number with no leading zero and at most two decimals:
    // "", "12", "12.", "12.34" pass, while "0", "05", ".5" and "12.345" fail.
    val amountDigitRegex = remember { "^[1-9]\\d*(\\.\\d{0,2})?\$|^\$".toRegex() }
    // Like the amount pattern, but a lone leading 0 is also allowed, so "0", "0.5" and "0.50" pass
    // while "05" still fails.
    val shippingCostRegex = remember { "^(0|[1-9]\\d*)(\\.\\d{0,2})?\$|^\$".toRegex() }
    // rememberSaveable keeps the typed cost across configuration changes. It is not cleared when
    // shipping is deselected, and it is still passed to onContinueClick.
    var shippingCostInputValue by rememberSaveable { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()
    // Attached to the shipping column below and used after shipping is chosen to scroll that
    // column into view.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this scrollable part all the height left over, so the divider and
        // button stay at the bottom. Padding applied after verticalScroll scrolls together with
        // the content.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(Spacing.large),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(if (showDeliveryMethod) R.string.payment_request_desc_shipping else R.string.payment_request_desc),
                style = BodyTextScope.getRegular()
            )
            // The keyboard action is Next only when shipping is selected, since the shipping-cost
            // field then follows. Otherwise it is Done.
            Input(
                value = amount,
                onValueChange = {
                    if (it.matches(amountDigitRegex)) {
                        // Invalid text is never forwarded, but the error is cleared on every edit,
                        // valid or not.
                        onAmountChange.invoke(it)
                    }
                    clearAmountError.invoke()
                },
                label = stringResource(R.string.payment_request_input_label),
                visualTransformation = PrefixVisualTransformation("$"),
                keyboardKey = KeyboardType.Decimal,
                keyboardAction = if (method == PaymentsOrderDeliveryMethod.SHIPPING) ImeAction.Next else ImeAction.Done,
                error = amountErrorRes?.let { errorRes ->
                    when (errorRes) {
                        // The minimum and maximum messages take a number as a format argument: 10
                        // and 15000. Any other error resource is shown without arguments.
                        R.string.payment_request_error_min_amount -> stringResource(
                            errorRes, 10
                        )

                        R.string.payment_request_error_max_amount -> stringResource(
                            errorRes, 15000
                        )

                        else -> stringResource(errorRes)
                    }
                }
            )

            // When delivery methods are hidden, the method can't be changed here, and the shipping
            // fields aren't shown.
            if (showDeliveryMethod) {
                // Options are built from PaymentsOrderDeliveryMethod.entries in declaration order,
                // so each list index equals the enum ordinal. A null method maps to -1, meaning no
                // option is selected. The when has no else, so a new enum constant needs its own
                // branch. onSelected reports only the index; turning it back into a method is left
                // to the caller.
                RadioGroupByOptions(
                    options = PaymentsOrderDeliveryMethod.entries.map { item ->
                        when (item) {
                            PaymentsOrderDeliveryMethod.IN_PERSON -> RadioOption(
                                label = stringResource(R.string.payment_request_radio_pick_up),
                                icon = MeteorIcons.getBusinessDealHandshake()
                            )

                            PaymentsOrderDeliveryMethod.SHIPPING -> RadioOption(
                                label = stringResource(R.string.payment_request_radio_shipping),
                                icon = MeteorIcons.getShipmentInTransit()
                            )
                        }
                    },
                    selectedIndex = method?.ordinal ?: -1,
                    onSelected = { selectedIndex ->
                        onDeliverySelectionChange(selectedIndex)
                        if (selectedIndex == PaymentsOrderDeliveryMethod.SHIPPING.ordinal) {
                            coroutineScope.launch {
                                // The wait matches the 300 ms animation. The shipping column only
                                // exists once the caller has recomposed with SHIPPING, and
                                // bringing it into view any earlier could find nothing attached to
                                // the requester.
                                delay(300)
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    },
                    title = stringResource(R.string.payment_request_radio_label),
                    supportingText = deliveryHelpRes?.let { stringResource(it) }
                )

                // The shipping fields are scrolled into view after they start expanding
                AnimatedVisibilityFadeAndShrink(
                    visible = method == PaymentsOrderDeliveryMethod.SHIPPING,
                    durationMillis = 300
                ) {
                    // The requester is attached to the whole column, so bringIntoView aims to show
                    // every shipping field, not just the cost input.
                    Column(
                        Modifier.bringIntoViewRequester(bringIntoViewRequester),
                        verticalArrangement = Arrangement.spacedBy(Spacing.large)
                    ) {
                        Input(
                            value = shippingCostInputValue,
                            onValueChange = {
                                if (it.matches(shippingCostRegex)) {
                                    // Only matching text is stored. A rejected keystroke leaves
                                    // the previous value in place.
                                    shippingCostInputValue = it
                                }
                                clearShippingCostError.invoke()
                            },
                            label = stringResource(R.string.payment_request_input_shipping_cost_label),
                            visualTransformation = PrefixVisualTransformation("$"),
                            keyboardKey = KeyboardType.Decimal,
                            error = shippingCostErrorRes?.let { errorRes ->
                                when (errorRes) {
                                    // Only the maximum shipping-cost message takes a number, 1000.
                                    // Other errors are shown as plain strings.
                                    R.string.payment_request_error_max_shipping_cost -> stringResource(
                                        errorRes,
                                        1000
                                    )

                                    else -> stringResource(errorRes)
                                }
                            }
                        )
                        HtmlText(
                            text = stringResource(R.string.payment_request_how_to_calculate_shipping),
                            style = BodyTextScope.getBold(),
                            onLinkClick = onLinkClick,
                        )
                        // Shows the formatted provider name, or the select-provider hint when
                        // formatProviderName yields null. isContentAvailable tells the field
                        // whether a provider has been picked. Choosing a provider is left entirely
                        // to onDeliveryProviderClick.
                        SelectionGroup(
                            label = selectionLabelRes?.let { stringResource(it) },
                            content = {
                                FormSelectionField(
                                    label = stringResource(R.string.payment_request_input_delivery_provider_label),
                                    value = formatProviderName(deliveryProvider?.name)
                                        ?: stringResource(R.string.payment_request_input_select_provider_hint),
                                    isContentAvailable = deliveryProvider != null,
                                    enabled = true,
                                    onClick = onDeliveryProviderClick,
                                )
                            }
                        )
                        DisclosurePrimary(
                            title = stringResource(R.string.payment_request_delivery_partner_disclosure_label),
                            description = stringResource(R.string.payment_request_delivery_partner_disclosure_desc)
                        )
                    }
                }
            }
        }
        // Sits outside the scrolling column, so it stays fixed above the button.
        drawHorizontalDivider()
        // The button stays enabled in every state and shows loading only while uiState is Loading.
        // Checking the values it sends, including a shipping cost typed before switching back to
        // pick-up, is left to the caller.
        ButtonPrimary(
            text = stringResource(R.string.payments_button_continue),
            onClick = {
                onContinueClick(
                    amount,
                    method,
                    shippingCostInputValue,
                    deliveryProvider,
                )
            },
            enabled = true,
            isLoading = uiState == CancelPaymentsResult.Loading,
            modifier = Modifier.padding(24.dp)
        )
    }
}
