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
import com.velderex.uicomponents.compose.LoadingIndicator

import app.icons.MeteorIcons
import icons.circleCheckMark
import icons.externalLink
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ButtonSecondary
import colors.ColorTokens
import colors.getGreenwhiteChipColor122
import disclosures.DisclosureSecondary
import dividers.drawHorizontalDivider
import app.ui.fonts.BodyTextStyles
import typography.Regular
import extensions.nullIfBlank
import app.ui.spacing.Spacing
import spacing.space16
import spacing.space24
import spacing.space32

import errors.ErrorPage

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
        // An error page replaces the screen only when no order has been loaded; if an order is
        // already present, an error leaves the order content on screen. A blank error message
        // falls back to the generic unexpected-error text.
        manageOrderUiState.error != null && manageOrderUiState.order == null -> {
            ErrorPage(
                errorMessage = manageOrderUiState.error.nullIfBlank() ?: stringResource(R.string.error_unexpected),
                onRetryClick = onRetryClick
            )
        }

        // With no order and no error, the order is still loading.
        manageOrderUiState.order == null -> {
            LoadingIndicator(false)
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

@Composable
private fun OrderContent(
    manageOrderUiState: PaymentsManageOrderUiState,
    ribbonUiState: RibbonUiState,
    onDeliveryInspectionClick: () -> Unit,
    onRibbonActionClick: () -> Unit,
    onLinkClick: (String) -> Unit
) {
    // The ribbon sits outside the scrolling column, so it stays visible at the top.
    Column {
        orderRibbon(
            ribbonUiState = ribbonUiState,
            onRibbonActionClick = onRibbonActionClick
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(Spacing.space24),
            verticalArrangement = Arrangement.spacedBy(Spacing.space24),
            horizontalAlignment = Alignment.Start,
        ) {
            orderListingMetadataBanner(manageOrderUiState)

            // The URL is read here because stringResource is composable and cannot be called
            // inside the onCtaClick lambda.
            val learnMoreUrl = stringResource(R.string.payments_order_gt_pay_protection_disclosure_buyer_learn_more_url)
            DisclosureSecondary(
                title = stringResource(R.string.payments_order_gt_pay_protection_disclosure_title),
                description = stringResource(R.string.payments_order_gt_pay_protection_disclosure_buyer_desc),
                ctaText = stringResource(R.string.payments_order_gt_pay_protection_disclosure_buyer_cta),
                onCtaClick = { onLinkClick(learnMoreUrl) }
            )

            PaymentsExpandableHeader(
                title = stringResource(R.string.payments_order_tracking_section),
                leadingIcon = if (manageOrderUiState.shipped) MeteorIcons.circleCheckMark else null,
                leadingIconColor = ColorTokens.getGreenwhiteChipColor122(),
                isExpanded = true
            ) {
                Column(
                    modifier = Modifier
                        .animateContentSize()
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(Spacing.space16),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val order = manageOrderUiState.order
                    // The delivery partner is only shown once the order has shipped.
                    val deliveryPartner = if (manageOrderUiState.shipped) {
                        // A missing provider name, or an order that has not shipped, shows the
                        // "awaiting confirmation" text in the pill instead.
                        order?.shippingDetails?.providerName
                    } else null
                    TextPill(
                        text = stringResource(
                            R.string.payments_order_tracking_delivery_partner,
                            deliveryPartner ?: stringResource(R.string.payments_order_tracking_awaiting_confirmation)
                        )
                    )

                    if (manageOrderUiState.shipped) {
                        HtmlText(
                            text = stringResource(R.string.payments_order_tracking_desc_buyer),
                            style = BodyTextStyles.Regular,
                            accentStyle = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline
                            ),
                            onLinkClick = onLinkClick
                        )

                        // The tracking button appears only when the order has shipped and a
                        // tracking URL exists. Otherwise only the description is shown.
                        order?.shippingDetails?.trackingUrl?.let { trackingUrl ->
                            ButtonSecondary(
                                text = stringResource(R.string.payments_order_button_view_tracking),
                                trailingIcon = MeteorIcons.externalLink,
                                onClick = { onLinkClick(trackingUrl) },
                                fillMaxWidth = true
                            )
                        }
                    }
                }
            }

            PaymentsExpandableHeader(
                title = stringResource(R.string.payments_order_support_section),
                isExpanded = true
            ) {
                support(onLinkClick = onLinkClick)
            }
        }

        drawHorizontalDivider()

        ButtonPrimary(
            text = stringResource(R.string.payments_order_button_delivery_inspection),
            modifier = Modifier.padding(
                horizontal = Spacing.space24,
                vertical = Spacing.space32
            ),
            onClick = onDeliveryInspectionClick,
            enabled = manageOrderUiState.order?.orderStatus == PaymentsOrderStatus.DELIVERED,
            fillMaxWidth = true,
        )
    }
}
