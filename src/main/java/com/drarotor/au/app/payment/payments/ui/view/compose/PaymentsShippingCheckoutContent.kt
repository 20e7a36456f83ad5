/*
 * Renders a two-step checkout screen: a scrolling area with the cart summary, a progress indicator
 * and either the shipping inputs or the amount breakdown, above a primary button pinned to the
 * bottom. The current step and two error flags live in saveable state inside the top composable.
 * The field values come from the caller through shippingDetails and go back out through the change
 * callbacks, so the caller owns the typed text. The button drives the flow: on the shipping step
 * it checks both fields and advances, and on the payment step it hands off to
 * onProceedToPaymentClick.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import com.adyen.checkout.components.core.PaymentMethod
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.ui.view.compose.ListingMetadata
import com.drarotor.au.app.payment.offer.ui.view.compose.ListingMetadataBanner
import com.drarotor.au.app.payment.offer.ui.view.compose.MetadataItem
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.meteor.molecule.inputs.MessageField
import com.velderex.uicomponents.compose.HtmlText
import app.ui.divider.HorizontalDivider as Divider
import app.ui.nullIfBlank
import payments.PaymentsBreakdown
import payments.PaymentsShippingRecipientDetails
import app.listing3.formatAsPrice
import result.CancelPaymentsResult
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles

/**
 * The step only ever moves from SHIPPING to PAYMENT here; nothing in this screen moves it back.
 * initialShippingCheckoutStep seeds the saved state once, so changing the argument later has no
 * effect while that state survives.
 */
@Composable
fun PaymentsShippingCheckoutContent(
    uiState: CancelPaymentsResult,
    listingInfo: ListingBannerInfo?,
    breakdown: PaymentsBreakdown?,
    selectedPaymentMethod: PaymentMethod?,
    shippingDetails: PaymentsShippingRecipientDetails,
    onShippingNameChange: (String) -> Unit,
    onShippingAddressChange: (String) -> Unit,
    onPaymentMethodClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onProceedToPaymentClick: () -> Unit,
    modifier: Modifier = Modifier,
    initialShippingCheckoutStep: ShippingCheckoutStep = ShippingCheckoutStep.SHIPPING,
) {
    val fontScale = LocalDensity.current.fontScale
    // rememberSaveable keeps the step across configuration changes; an enum value can be stored
    // this way because Kotlin enums are Serializable.
    var shippingCheckoutStep by rememberSaveable { mutableStateOf(initialShippingCheckoutStep) }
    // Despite the name, a touched flag means "show the error now": it becomes true only when a
    // button press finds the field blank, and it goes back to false as soon as that field is
    // edited.
    var shippingCheckoutNameTouched by rememberSaveable { mutableStateOf(false) }
    var shippingCheckoutAddressTouched by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = modifier.fillMaxWidth().safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives this column all the height left over after the divider and button, so
        // only this part scrolls and the button stays visible.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PaymentsExpandableSection(
                titleId = R.string.payments_checkout_section_your_cart,
            ) {
                // With no listing info, the section still renders, just with empty content.
                listingInfo?.let { info ->
                    CheckoutCartListingInfo(
                        listingInfo = info,
                    )
                }
            }
            Divider()
            Text(
                text = stringResource(id = R.string.payments_checkout_title),
                style = TitleStyles.regularTitle1(),
                modifier = Modifier.padding(vertical = 16.dp),
            )
            // Both the labels and currentStep come from the declaration order of
            // ShippingCheckoutStep.entries, so reordering the enum reorders the indicator
            // consistently.
            PaymentsCheckoutProgressSteps(
                steps = ShippingCheckoutStep.entries.map { step -> stringResource(step.title) },
                currentStep = shippingCheckoutStep.ordinal,
                // The step labels grow with the font scale, so the height limit grows with it.
                modifier = Modifier.heightIn(max = 148.dp * fontScale.coerceAtLeast(1f)),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The new step enters from the right, offset by its full width, while the old one
            // leaves to the left; both slides take 500 ms. The spec ignores direction, which
            // matches the forward-only flow.
            AnimatedContent(
                targetState = shippingCheckoutStep,
                transitionSpec = {
                    val animationDuration = 500
                    slideInHorizontally(animationSpec = tween(durationMillis = animationDuration)) { it } togetherWith
                        slideOutHorizontally(animationSpec = tween(durationMillis = animationDuration)) { -it }
                },
            ) {
                // Branch on the lambda's own state value, not on shippingCheckoutStep, so that the
                // outgoing and incoming content each keep their own step during the slide.
                when (it) {
                    ShippingCheckoutStep.SHIPPING ->
                        CheckoutShippingDetails(
                            shippingDetails = shippingDetails,
                            nameTouched = shippingCheckoutNameTouched,
                            addressTouched = shippingCheckoutAddressTouched,
                            onShippingNameChange = { name ->
                                onShippingNameChange(name)
                                shippingCheckoutNameTouched = false
                            },
                            onShippingAddressChange = { address ->
                                onShippingAddressChange(address)
                                shippingCheckoutAddressTouched = false
                            },
                        )

                    ShippingCheckoutStep.PAYMENT ->
                        CheckoutAmountBreakdown(
                            breakdown = breakdown,
                            selectedPaymentMethod = selectedPaymentMethod,
                            onPaymentMethodClick = onPaymentMethodClick,
                            onLinkClick = onLinkClick,
                        )
                }
            }
        }
        // This divider separates the scrolling content from the pinned button.
        Divider()
        // The label follows the step; on the payment step the selected method's name is inserted,
        // or an empty string when no method is selected.
        ButtonPrimary(
            text = if (shippingCheckoutStep == ShippingCheckoutStep.SHIPPING) {
                stringResource(R.string.payments_button_continue_payment)
            } else {
                stringResource(
                    R.string.payments_button_use_payment_method,
                    selectedPaymentMethod?.name.orEmpty(),
                )
            },
            onClick = {
                if (shippingCheckoutStep == ShippingCheckoutStep.SHIPPING) {
                    // Blank fields show an error; the payment step opens only when both are filled in.
                    shippingCheckoutNameTouched = shippingDetails.name.isBlank()
                    // Example: name "Ann" and address "  " give nameTouched false and
                    // addressTouched true, so the step stays SHIPPING and only the address error
                    // appears.
                    shippingCheckoutAddressTouched = shippingDetails.address.isBlank()
                    if (!shippingCheckoutNameTouched && !shippingCheckoutAddressTouched) {
                        shippingCheckoutStep = ShippingCheckoutStep.PAYMENT
                    }
                } else if (shippingCheckoutStep == ShippingCheckoutStep.PAYMENT) {
                    // On the payment step the button only forwards to the caller; the loading
                    // state passed below is shown only while uiState is exactly
                    // CancelPaymentsResult.Loading.
                    onProceedToPaymentClick()
                }
            },
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            isLoading = uiState == CancelPaymentsResult.Loading,
        )
    }
}

/**
 * Wraps the shared breakdown composable for the payment step and adds the learn-more text
 * underneath.
 */
@Composable
private fun CheckoutAmountBreakdown(
    breakdown: PaymentsBreakdown?,
    selectedPaymentMethod: PaymentMethod?,
    onPaymentMethodClick: () -> Unit,
    onLinkClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null breakdown or method is passed through unchanged; the flags ask the shared
        // breakdown for item-price wording and a shipping-cost line.
        PaymentsPaySellerAmountBreakdown(
            breakdown = breakdown,
            method = selectedPaymentMethod,
            isItemPrice = true,
            showShippingCost = true,
            onPaymentMethodClick = onPaymentMethodClick,
        )
        // The string resource is rendered as HTML, with links drawn bold and underlined, and link
        // taps are passed to the caller's onLinkClick.
        HtmlText(
            html = stringResource(R.string.payments_checkout_learn_more),
            modifier = Modifier
                .padding(vertical = 8.dp)
                .align(Alignment.CenterHorizontally),
            textStyle = SubheadlineTextStyles.regular(),
            linkStyle = SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
            ),
            onLinkClick = onLinkClick,
        )
    }
}

@Composable
private fun CheckoutCartListingInfo(
    listingInfo: ListingBannerInfo,
) {
    // Both amounts are formatted with their fractional part. A row is kept only when its formatted
    // text is not blank, so listOfNotNull leaves zero, one or two metadata rows.
    val price = listingInfo.price.formatAsPrice(showFraction = true)
    val shippingPrice = listingInfo.shippingAmount.formatAsPrice(showFraction = true)
    ListingMetadataBanner(
        listingMetadata = ListingMetadata(
            image = listingInfo.image,
            title = listingInfo.title,
            metadataList = listOfNotNull(
                price.nullIfBlank()?.let { metadata ->
                    MetadataItem(
                        label = stringResource(R.string.payments_checkout_item_price),
                        value = metadata,
                    )
                },
                shippingPrice.nullIfBlank()?.let { metadata ->
                    MetadataItem(
                        label = stringResource(R.string.payments_checkout_shipping_cost),
                        value = metadata,
                    )
                },
            ),
        ),
        modifier = Modifier.padding(bottom = 16.dp),
    )
}

/**
 * Shows the name and address inputs and turns the two flags from the parent into error messages.
 */
@Composable
private fun CheckoutShippingDetails(
    shippingDetails: PaymentsShippingRecipientDetails,
    nameTouched: Boolean,
    addressTouched: Boolean,
    onShippingNameChange: (String) -> Unit,
    onShippingAddressChange: (String) -> Unit,
) {
    val nameTitle = stringResource(R.string.payments_checkout_shipping_name_title)
    // Both fields share one error template with the field's own title substituted in, so the
    // message names the field that is missing; null means no error is shown.
    val nameError = if (nameTouched) {
        stringResource(R.string.payments_checkout_shipping_details_error, nameTitle)
    } else {
        null
    }
    val addressTitle = stringResource(R.string.payments_checkout_shipping_address_title)
    val addressError = if (addressTouched) {
        stringResource(R.string.payments_checkout_shipping_details_error, addressTitle)
    } else {
        null
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // animateContentSize lets the field grow and shrink smoothly as its error text appears and
        // disappears.
        Input(
            value = shippingDetails.name,
            onValueChange = onShippingNameChange,
            modifier = Modifier.animateContentSize(),
            label = nameTitle,
            placeholder = stringResource(R.string.payments_checkout_shipping_name_hint),
            helper = stringResource(R.string.payments_checkout_shipping_name_helper),
            error = nameError,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The address field follows the same pattern as the name field, using this component's
        // supportingText and errorText parameters in place of helper and error.
        MessageField(
            value = shippingDetails.address,
            onValueChange = onShippingAddressChange,
            modifier = Modifier.animateContentSize(),
            label = addressTitle,
            placeholder = stringResource(R.string.payments_checkout_shipping_address_hint),
            supportingText = stringResource(R.string.payments_checkout_shipping_address_helper),
            errorText = addressError,
        )
    }
}
