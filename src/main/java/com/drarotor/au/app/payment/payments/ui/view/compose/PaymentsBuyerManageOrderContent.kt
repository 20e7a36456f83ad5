/*
 * Shows the buyer's manage-order screen as an error page, a loading indicator or the full order
 * view, depending on the order and error in PaymentsManageOrderUiState.
 * PaymentsBuyerManageOrderContent picks the branch and passes its callbacks down to OrderContent.
 * OrderContent shows the ribbon at the top, a scrolling body in the middle and a fixed inspection
 * button at the bottom. Every click is passed out through the caller's lambdas, and link clicks
 * pass a URL string to onLinkClick.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.model.PaymentsOrderStatus
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsManageOrderUiState
import com.drarotor.au.app.payment.payments.ui.viewmodel.RibbonUiState

import com.velderex.uicomponents.compose.HtmlText
import com.ebay.app.syi.common.ui.LoadingIndicator

import app.icons.MeteorIcons
import app.icons.CircleCheckMark
import app.icons.ExternalLink
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ButtonSecondary
import app.ui.colors.Positive
import app.ui.colors.TextColors
import app.ui.disclosures.DisclosureSecondary
import app.ui.divider.HorizontalDivider
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Regular
import app.ui.nullIfBlank
import app.ui.spacing.Spacing
import app.ui.spacing.Space2
import app.ui.spacing.Space3
import app.ui.spacing.Space4

import errorpage.ErrorPage

/**
 * The when branches are checked in order, so an error takes precedence over loading only while no
 * order has been loaded.
 */
@Composable
fun PaymentsBuyerManageOrderContent(
    manageOrderUiState: PaymentsManageOrderUiState,
    ribbonUiState: RibbonUiState,
    onDeliveryInspectionClick: () -> Unit,
    onRibbonActionClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onRetryClick: () -> Unit
) {
    when {
        // An error with an already loaded order does not reach this branch, so the loaded order
        // keeps showing; a blank error message falls back to the generic unexpected-error string.
        manageOrderUiState.error != null && manageOrderUiState.order == null -> {
            ErrorPage(
                description = manageOrderUiState.error.nullIfBlank() ?: stringResource(R.string.error_unexpected),
                onReload = onRetryClick
            )
        }

        // No order and no error is treated as still loading.
        manageOrderUiState.order == null -> {
            LoadingIndicator(true)
        }

        else -> {
            OrderContent(
                manageOrderUiState = manageOrderUiState,
                ribbonUiState = ribbonUiState,
                onDeliveryInspectionClick = onDeliveryInspectionClick,
                onRibbonActionClick = onRibbonActionClick,
                onLinkClick = onLinkClick
            )
        }
    }
}

/**
 * Called only when an order is present, yet the order is still read through safe calls below.
 */
@Composable
private fun OrderContent(
    manageOrderUiState: PaymentsManageOrderUiState,
    ribbonUiState: RibbonUiState,
    onDeliveryInspectionClick: () -> Unit,
    onRibbonActionClick: () -> Unit,
    onLinkClick: (String) -> Unit
) {
    // The ribbon sits above the scrolling body, and the divider and button sit below it, so only
    // the middle part scrolls.
    Column {
        OrderRibbon(
            ribbonUiState = ribbonUiState,
            onClick = onRibbonActionClick
        )

        // weight(1f) gives the body whatever height the ribbon and button leave, which keeps the
        // button on screen; imePadding comes before verticalScroll so the scroll area shrinks
        // above the keyboard, and padding comes after it so the inset scrolls with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(Spacing.Space3),
            verticalArrangement = Arrangement.spacedBy(Spacing.Space3),
            horizontalAlignment = Alignment.Start,
        ) {
            // The banner is given the whole UI state rather than just the order.
            OrderListingMetadataBanner(manageOrderUiState)

            // The URL is read here because stringResource is composable and cannot be called
            // inside the onAction lambda.
            val learnMoreUrl = stringResource(R.string.payments_order_gt_pay_protection_disclosure_buyer_learn_more_url)
            DisclosureSecondary(
                title = stringResource(R.string.payments_order_gt_pay_protection_disclosure_title),
                description = stringResource(R.string.payments_order_gt_pay_protection_disclosure_buyer_desc),
                onAction = { onLinkClick(learnMoreUrl) }
            )

            PaymentsExpandableSection(
                title = stringResource(R.string.payments_order_tracking_section),
                icon = if (manageOrderUiState.shipped) MeteorIcons.CircleCheckMark else null,
                iconTint = TextColors.Positive,
                expanded = true
            ) {
                Column(
                    modifier = Modifier
                        .animateContentSize()
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(Spacing.Space2),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val order = manageOrderUiState.order
                    // The delivery partner is only shown once the order has shipped.
                    val deliveryPartner = if (manageOrderUiState.shipped) {
                        order?.shippingDetails?.providerName
                    } else null
                    // Before shipping, or when shipped without a provider name, the
                    // delivery-partner string is filled with the awaiting-confirmation text; once
                    // shipped with a provider name, that name is used instead.
                    TextPill(
                        text = stringResource(
                            R.string.payments_order_tracking_delivery_partner,
                            deliveryPartner ?: stringResource(R.string.payments_order_tracking_awaiting_confirmation)
                        )
                    )

                    // The buyer description and tracking button appear only after shipping, and
                    // links inside the HTML text go through the same onLinkClick as the other
                    // links.
                    if (manageOrderUiState.shipped) {
                        HtmlText(
                            text = stringResource(R.string.payments_order_tracking_desc_buyer),
                            style = BodyTextScope.Regular,
                            linkStyle = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline
                            ),
                            onLinkClick = onLinkClick
                        )

                        // The tracking button is shown only when the shipping details carry a
                        // tracking URL, so a shipped order without one shows just the description.
                        order?.shippingDetails?.trackingUrl?.let { trackingUrl ->
                            ButtonSecondary(
                                text = stringResource(R.string.payments_order_button_view_tracking),
                                trailingIcon = MeteorIcons.ExternalLink,
                                onClick = { onLinkClick(trackingUrl) },
                            )
                        }
                    }
                }
            }

            // The support section starts expanded and forwards its link clicks to the same
            // handler.
            PaymentsExpandableSection(
                title = stringResource(R.string.payments_order_support_section),
                expanded = true
            ) {
                Support(onLinkClick = onLinkClick)
            }
        }

        HorizontalDivider()

        // The delivery inspection button stays visible at all times but is enabled only when the
        // order status is DELIVERED; any other status, or a missing order, leaves it disabled.
        ButtonPrimary(
            text = stringResource(R.string.payments_order_button_delivery_inspection),
            modifier = Modifier.padding(
                horizontal = Spacing.Space3,
                vertical = Spacing.Space4
            ),
            onClick = onDeliveryInspectionClick,
            enabled = manageOrderUiState.order?.orderStatus == PaymentsOrderStatus.DELIVERED,
        )
    }
}
