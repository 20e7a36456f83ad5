/*
 * Builds the Compose screen for paying a seller: a scrollable body with a title, optional
 * payment-method logos, the selected-method row, an amount breakdown, a fees link, and either a
 * consent checkbox or a disclosure, with a primary button fixed below it. The root composable owns
 * the consent flag and its error text. It passes them down to the consent section and reads them
 * again in the button's click handler. Going on to payment needs a non-null method, which enables
 * the button, and a checked consent before the callback runs.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import app.icons.MeteorIcons
import app.icons.AlertCircle
import app.icons.ChevronRight

import app.ui.buttons2.ButtonPrimary

import app.ui.colors.DividerColors
import app.ui.colors.SurfaceTokenGroupF
import app.ui.colors.disabledButtonColorThree
import app.ui.colors.ThemeHolder
import colors.getDefault

import app.ui.disclosures.DisclosureSecondary

import app.ui.divider.HorizontalDivider as drawHorizontalDivider

import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.ui.fonts.captionTextStyle as getCaption

import com.adyen.checkout.components.core.PaymentMethod
import com.drarotor.au.app.payment.R
import com.velderex.meteor.molecule.checkboxes.CheckboxInput
import com.velderex.uicomponents.compose.HtmlText

import result.CancelPaymentsResult

import payments.PaymentsBreakdown

/**
 * Tappable row that shows a caption and the current method's name, with a chevron at the end; a
 * null method shows an empty name instead of failing.
 */
@Composable
private fun PaymentsSelectedPaymentMethod(
    method: PaymentMethod?,
    onClick: () -> Unit
) = Row(
    modifier = Modifier
        .clip(RoundedCornerShape(8.dp))
        .background(ThemeHolder.getDefault())
        .clickable { onClick() }
        .padding(8.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.payments_checkout_selected_payment_method),
            style = getCaption()
        )
        Spacer(
            modifier = Modifier
                .height(4.dp)
        )
        Text(
            text = method?.name.orEmpty(),
            style = SubheadlineTextStyles.getRegular(),
        )
    }
    // The weighted spacer takes up the free width, so the chevron sits at the row's far edge
    // whatever the name's length.
    Spacer(modifier = Modifier.weight(1f))
    Icon(
        imageVector = MeteorIcons.ChevronRight,
        contentDescription = "Change payment method",
        modifier = Modifier
            .padding(start = 8.dp)
            .size(16.dp),
        tint = SurfaceTokenGroupF.disabledButtonColorThree,
    )
}

/**
 * Emits the method row, a divider and the breakdown lines straight into the caller's layout, so
 * they stack inside the caller's Column. With a null breakdown, only the method row and the
 * divider appear.
 */
@Composable
fun PaymentsPaySellerAmountBreakdown(
    breakdown: PaymentsBreakdown?,
    method: PaymentMethod?,
    isItemPrice: Boolean,
    showShippingCost: Boolean,
    onPaymentMethodClick: () -> Unit,
) {
    PaymentsSelectedPaymentMethod(method, onPaymentMethodClick)
    drawHorizontalDivider(
        modifier = Modifier.padding(
            top = 16.dp,
            bottom = 8.dp,
        )
    )
    // run makes the breakdown's members, such as itemAmount, shippingAmount and fees, available
    // without qualification inside this block.
    breakdown?.run {
        PaymentsBreakdownItem(
            name = if (isItemPrice) {
                stringResource(id = R.string.payments_checkout_item_price)
            } else {
                stringResource(id = R.string.payments_checkout_requested_amount)
            },
            amount = itemAmount,
        )
        // Shipping needs both the flag and a non-null amount; the one caller in this file passes
        // false, so this screen never shows it.
        if (showShippingCost) {
            shippingAmount?.let { shipping ->
                PaymentsBreakdownItem(
                    name = stringResource(id = R.string.payments_checkout_shipping_cost),
                    amount = shipping,
                )
            }
        }

        // The surcharge is looked up from the method's type. A null method, a null type or a null
        // lookup result removes both the surcharge row and the total row further down.
        val surcharge = method?.type?.let(::getSurcharge)
        surcharge?.let { surcharge ->
            PaymentsBreakdownItem(
                name = surcharge.displayName,
                amount = surcharge.amount,
            )
        }

        // Each fee becomes a row, in the order the breakdown holds them, with its optional chip
        // text.
        fees.forEach { f ->
            PaymentsBreakdownItem(
                name = f.displayName,
                amount = f.amount,
                chip = f.chipText
            )
        }

        Divider(
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 8.dp,
            ),
            color = DividerColors.getDividerColor()
        )
        // The "you pay" total is taken from the surcharge rather than added up here. Without a
        // surcharge there is no total row, and the two dividers appear back to back.
        surcharge?.let {
            PaymentsBreakdownItem(
                name = stringResource(id = R.string.payments_checkout_you_pay),
                amount = it.totalAmount,
                bold = true
            )
        }
        Divider(
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 8.dp,
            ),
            color = DividerColors.getDividerColor()
        )
    }
}

/**
 * Declared on ColumnScope so that the else branch can use weight. When consent is required it
 * shows the checkbox; otherwise it shows a disclosure pushed down the column.
 */
@Composable
private fun ColumnScope.PaymentsPaySellerConsentAndDisclosure(
    isConsentChecked: Boolean,
    errorMessage: String?,
    showConsent: Boolean,
    onLinkClick: (String, String?) -> Unit,
    onConsentChanged: (Boolean) -> Unit,
) {
    // The caller passes isItemPrice here, so consent is only asked for when the item price is
    // paid.
    if (showConsent) {
        Spacer(Modifier.height(16.dp))
        CheckboxInput(
            label = stringResource(R.string.payments_checkout_consent),
            checked = isConsentChecked,
            onCheckedChange = onConsentChanged,
            error = errorMessage,
            onLinkClicked = { url ->
                onLinkClick(url, null)
            }
        )
    } else {
        Spacer(modifier = Modifier.weight(1f))

        DisclosureSecondary(
            title = stringResource(R.string.payment_request_disclosure_title),
            description = stringResource(R.string.payments_checkout_disclosure_desc),
            icon = MeteorIcons.AlertCircle
        )
    }
}

/**
 * Root screen composable. It keeps consent state, lays out the scrollable body above a divider and
 * button, and decides between proceeding and showing a consent error.
 */
@Composable
fun PaymentsPaySellerContent(
    uiState: CancelPaymentsResult,
    paymentsBreakdown: PaymentsBreakdown?,
    method: PaymentMethod?,
    isItemPrice: Boolean,
    onPaymentMethodClick: () -> Unit,
    onLinkClick: (String, String?) -> Unit,
    onProceedToPaymentClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Captured during composition because the button's onClick lambda is not composable and cannot
    // call stringResource. The error text is read through context.getString instead.
    val context = LocalContext.current
    // Consent only has to be given when the item price is paid
    var isConsentChecked by rememberSaveable { mutableStateOf(isItemPrice.not()) }
    // A null value means no error is shown. The button sets this value when consent is missing,
    // and any change to the checkbox clears it.
    var consentErrorMessage by rememberSaveable { mutableStateOf<String?>(null) }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the scrolling body whatever height is left over, which keeps the
        // divider and button pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.payments_checkout_pay_seller),
                style = TitleStyles.getBoldTitleSmall()
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Logos for the available methods appear only in the requested-amount case, which is
            // also the case where no consent checkbox is shown.
            if (isItemPrice.not()) {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 8.dp),
                    text = stringResource(R.string.payments_checkout_available_methods),
                    style = getCaption()
                )
                PaymentsMethodLogos()
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Shipping is hidden on this screen whatever the breakdown holds.
            PaymentsPaySellerAmountBreakdown(
                breakdown = paymentsBreakdown,
                method = method,
                onPaymentMethodClick = onPaymentMethodClick,
                isItemPrice = isItemPrice,
                showShippingCost = false
            )
            HtmlText(
                htmlText = stringResource(R.string.payments_checkout_learn_more),
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 8.dp
                    )
                    .align(Alignment.CenterHorizontally),
                textStyle = FootnoteTextStyles.getRegular(),
                linkStyle = SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline),
                onClick = { url -> onLinkClick(url, "FeesAndCharges") }
            )
            // Each change stores the new value and clears any error, so the message goes away once
            // the user acts on the checkbox.
            PaymentsPaySellerConsentAndDisclosure(
                isConsentChecked = isConsentChecked,
                errorMessage = consentErrorMessage,
                showConsent = isItemPrice,
                onLinkClick = onLinkClick,
                onConsentChanged = {
                    isConsentChecked = it
                    consentErrorMessage = null
                }
            )
        }
        Divider(color = DividerColors.getDividerColor())
        // For an item-price payment, the button names the selected method; a null method gives an
        // empty name. Otherwise it shows a generic accept-and-continue label.
        val btnText = if (isItemPrice) {
            stringResource(id = R.string.payments_button_use_payment_method, method?.name.orEmpty())
        } else {
            stringResource(id = R.string.payments_button_accept_continue)
        }
        // Example: for an item-price payment, consent starts unchecked, so the first tap sets the
        // error text shown under the checkbox. Ticking the box clears that text, and the next tap
        // calls onProceedToPaymentClick. In the other case consent starts checked, so a tap
        // proceeds at once. The button shows its loading state only while uiState equals Loading.
        ButtonPrimary(
            onClick = {
                if (isConsentChecked) {
                    onProceedToPaymentClick()
                } else {
                    consentErrorMessage =
                        context.getString(R.string.payments_checkout_consent_error)
                }
            },
            text = btnText,
            enabled = method != null,
            isLoading = uiState == CancelPaymentsResult.Loading,
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 24.dp,
                vertical = 24.dp,
            )
        )
    }
}
