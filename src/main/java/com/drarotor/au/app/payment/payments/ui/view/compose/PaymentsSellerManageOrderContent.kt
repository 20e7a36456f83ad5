/*
 * Renders the seller's manage-order screen in Jetpack Compose from a PaymentsManageOrderUiState
 * and a RibbonUiState. It never changes state itself and passes every user action to a callback
 * from the caller. The entry composable shows an error page, a loading screen or the order
 * content, depending on whether an order and an error are present. The order content stacks a
 * status ribbon, a scrollable body and a bottom mark-as-sold button. The body holds an optional
 * protection disclosure, listing metadata, a tracking section and support links. The loading flag
 * changes several parts at once: it swaps the tracking section icon, disables inputs and hides
 * both action buttons.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import molecule.actionribbon.ActionRibbon
import molecule.actionribbon.Sentiment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ButtonSecondary
import app.ui.colors.NavScope
import colors.activeColor
import colors.defaultColor
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.model.PaymentsOrderRibbonAction
import com.drarotor.au.app.payment.offer.ui.view.compose.ListingMetadata
import com.drarotor.au.app.payment.offer.ui.view.compose.ListingMetadataBanner
import com.drarotor.au.app.payment.offer.ui.view.compose.MetadataItem
import com.drarotor.au.app.payment.payments.model.PaymentsOrderStatus
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsManageOrderUiState
import com.drarotor.au.app.payment.payments.ui.viewmodel.RibbonUiState
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.uicomponents.compose.HtmlText
import com.ebay.app.domain.vip.ui.views.screens.LoadingScreen
import app.ui.disclosures.DisclosurePrimary
import app.ui.divider.HorizontalDivider
import errorpage.ErrorPage
import app.ui.extractFirstUrl
import app.ui.formatDate
import app.ui.nullIfBlank
import app.icons.IconScope
import app.icons.MeteorIcons
import app.icons.ButtonRefreshArrow
import app.icons.ChevronDown
import app.icons.ExternalLink
import app.icons.QuestionCircle
import icon.iconByName
import app.listing3.formatAsPrice
import app.ui.colors.SpacingTokens
import app.ui.colors.small
import app.ui.colors.space16
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Regular

/**
 * Stateless entry point that chooses between three screens. The caller owns both UI states and
 * must recompose with new ones after each callback.
 */
@Composable
fun PaymentsSellerManageOrderContent(
    manageOrderUiState: PaymentsManageOrderUiState,
    ribbonUiState: RibbonUiState,
    onDeliveryProviderClick: () -> Unit,
    onTrackingNumberChange: (String) -> Unit,
    onTrackingNumberTooltipClick: () -> Unit,
    onMarkAsShippedClick: () -> Unit,
    onMarkAsSoldClick: () -> Unit,
    onRibbonActionClick: () -> Unit,
    onLinkClick: (link: String) -> Unit,
    onRetryClick: () -> Unit,
) {
    when {
        // The error page only replaces the screen when no order has loaded yet. An error that
        // arrives after the order is present falls through to the order content, so the loaded
        // order stays visible. A blank error message falls back to the generic text.
        manageOrderUiState.error != null && manageOrderUiState.order == null -> {
            ErrorPage(
                description = manageOrderUiState.error.nullIfBlank()
                    ?: stringResource(R.string.error_unexpected),
                onReload = onRetryClick,
            )
        }

        // This branch is only reached once the error case above has been ruled out, so the order
        // check must stay second. Swapping the two branches would show a spinner for a failed
        // first load.
        manageOrderUiState.order == null -> {
            LoadingScreen(false)
        }

        else -> {
            // Here the order is non-null, which the nested composables still check with safe
            // calls.
            OrderContent(
                paymentsManageOrderUiState = manageOrderUiState,
                ribbonUiState = ribbonUiState,
                onTrackingNumberTooltipClick = onTrackingNumberTooltipClick,
                onDeliveryProviderClick = onDeliveryProviderClick,
                onTrackingNumberChange = onTrackingNumberChange,
                onMarkAsShippedClick = onMarkAsShippedClick,
                onMarkAsSoldClick = onMarkAsSoldClick,
                onRibbonActionClick = onRibbonActionClick,
                onLinkClick = onLinkClick,
            )
        }
    }
}

@Composable
private fun OrderContent(
    paymentsManageOrderUiState: PaymentsManageOrderUiState,
    ribbonUiState: RibbonUiState,
    onTrackingNumberChange: (String) -> Unit,
    onTrackingNumberTooltipClick: () -> Unit,
    onDeliveryProviderClick: () -> Unit,
    onMarkAsShippedClick: () -> Unit,
    onMarkAsSoldClick: () -> Unit,
    onRibbonActionClick: () -> Unit,
    onLinkClick: (link: String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        OrderRibbon(
            ribbonUiState = ribbonUiState,
            onClick = onRibbonActionClick,
        )

        // The weight makes this scrolling body take all height left between the ribbon and the
        // bottom button. imePadding lifts the tracking input above the on-screen keyboard.
        Column(
            modifier = Modifier
                .weight(1f)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(SpacingTokens.space16),
            verticalArrangement = Arrangement.Absolute.spacedBy(SpacingTokens.space16),
        ) {
            // The pay-protection disclosure only appears for orders whose status is DELIVERED.
            if (paymentsManageOrderUiState.order?.orderStatus == PaymentsOrderStatus.DELIVERED) {
                DisclosurePrimary(
                    title = stringResource(R.string.payments_order_gt_pay_protection_disclosure_title),
                    description = stringResource(R.string.payments_order_gt_pay_protection_disclosure_seller_desc)
                )
            }
            OrderListingMetadataBanner(paymentsManageOrderUiState)

            // While loading, the tracking section header shows a refresh arrow in the active
            // colour instead of the usual chevron in the default colour.
            val (chevronIcon, chevronColor) = if (paymentsManageOrderUiState.isLoading) {
                MeteorIcons.ButtonRefreshArrow to NavScope.activeColor
            } else {
                MeteorIcons.ChevronDown to NavScope.defaultColor
            }

            PaymentsExpandableSection(
                title = stringResource(R.string.payments_order_tracking_section),
                icon = chevronIcon,
                iconTint = chevronColor,
                expanded = true,
                content = {
                    Column(
                        modifier = Modifier.animateContentSize(),
                        verticalArrangement = Arrangement.Absolute.spacedBy(SpacingTokens.small),
                    ) {
                        // A provider picked in the current state wins over the one saved on the
                        // order. The saved name counts only when it is not blank. For example, no
                        // picked provider and a saved name of "  " gives null, so the hint text is
                        // shown.
                        val selectedDeliveryProvider = paymentsManageOrderUiState.deliveryProvider?.name
                            ?: paymentsManageOrderUiState.order?.shippingDetails?.providerName.nullIfBlank()

                        DeliverySelectionMenuItem(
                            label = stringResource(R.string.payment_request_input_delivery_provider_label),
                            desc = selectedDeliveryProvider
                                ?: stringResource(R.string.payment_request_input_select_provider_hint),
                            selected = paymentsManageOrderUiState.deliveryProvider != null || paymentsManageOrderUiState.order?.shippingDetails?.providerName.nullIfBlank() != null,
                            enabled = !paymentsManageOrderUiState.isLoading,
                            onClick = onDeliveryProviderClick
                        )

                        // Null means no error. An empty string still means an error, but with no
                        // message, so the generic text is shown: "" becomes the error_unexpected
                        // string.
                        val trackingNumberError = paymentsManageOrderUiState.trackingNumberError?.let {
                            it.ifEmpty { stringResource(R.string.error_unexpected) }
                        }

                        Input(
                            label = stringResource(R.string.payments_order_tracking_number),
                            placeholder = stringResource(R.string.payments_order_enter_tracking_number),
                            value = paymentsManageOrderUiState.trackingNumber,
                            onValueChange = onTrackingNumberChange,
                            trailingIcon = IconScope.QuestionCircle,
                            error = trackingNumberError,
                            isEnabled = !paymentsManageOrderUiState.isLoading,
                            onTrailingIconClick = onTrackingNumberTooltipClick,
                        )

                        // The mark-as-shipped button is removed entirely while a request is
                        // loading, not just disabled.
                        if (!paymentsManageOrderUiState.isLoading) {
                            ButtonPrimary(
                                onClick = onMarkAsShippedClick,
                                text = stringResource(R.string.payments_order_button_mark_as_shipped),
                                isLoading = paymentsManageOrderUiState.isLoading,
                            )
                        }
                    }
                },
            )

            PaymentsExpandableSection(
                title = stringResource(R.string.payments_order_support_section),
                expanded = true,
                content = {
                    Support(onLinkClick = onLinkClick)
                },
            )
        }

        // The bar needs both conditions: not loading and showMarkAsSold set. The enter lambda
        // returns the full height as the start offset, so it slides up from below its own bounds.
        // It waits 500 ms before the 500 ms slide. No exit transition is given, so the default one
        // applies.
        AnimatedVisibility(
            visible = !paymentsManageOrderUiState.isLoading && paymentsManageOrderUiState.showMarkAsSold,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 500, delayMillis = 500),
            ) { it },
        ) {
            Column(
                modifier = Modifier,
            ) {
                HorizontalDivider()
                ButtonSecondary(
                    onClick = onMarkAsSoldClick,
                    modifier = Modifier.padding(
                        horizontal = SpacingTokens.space16,
                        vertical = SpacingTokens.space16,
                    ),
                    text = stringResource(R.string.payments_order_button_mark_as_sold),
                )
            }
        }
    }
}

/**
 * Draws nothing when the ribbon state holds no ribbon.
 */
@Composable
fun OrderRibbon(
    ribbonUiState: RibbonUiState,
    onClick: () -> Unit,
) {
    // The ribbon is tappable only for a real action. A null action, NONE or DISMISS all give a
    // null onClick, so the ribbon is shown without a tap handler.
    ribbonUiState.ribbon?.let { ribbon ->
        val hasAction = ribbon.action != null
                && ribbon.action != PaymentsOrderRibbonAction.NONE
                && ribbon.action != PaymentsOrderRibbonAction.DISMISS

        // A missing title becomes empty text, a blank message drops the subtext, and an icon name
        // is resolved through iconByName only when present.
        ActionRibbon(
            type = toRibbonStyle(ribbon.type),
            text = ribbon.title ?: "",
            subtext = ribbon.message.nullIfBlank(),
            icon = ribbon.icon?.let { iconByName(it) },
            isLoading = ribbonUiState.isLoading,
            onClick = if (hasAction) onClick else null
        )
    }
}

/**
 * Builds a four-row metadata banner in a fixed order: date, item price, shipping cost, fees. Any
 * missing image, title, date or amount is shown as an empty string instead of hiding its row.
 */
@Composable
fun OrderListingMetadataBanner(manageOrderUiState: PaymentsManageOrderUiState) {
    ListingMetadataBanner(
        listingMetadata = ListingMetadata(
            image = manageOrderUiState.listingImageUrl ?: "",
            title = manageOrderUiState.listingTitle ?: "",
            metadataList = listOf(
                MetadataItem(
                    label = stringResource(R.string.payments_order_date),
                    value = manageOrderUiState.order?.creationDate?.formatDate()
                        ?: ""
                ),
                MetadataItem(
                    label = stringResource(R.string.payments_order_item_price),
                    value = manageOrderUiState.order?.itemAmount?.formatAsPrice(
                        showSymbol = true
                    ) ?: ""
                ),
                MetadataItem(
                    label = stringResource(R.string.payments_order_shipping_cost),
                    value = manageOrderUiState.order?.shippingAmount?.formatAsPrice(
                        showSymbol = true
                    ) ?: ""
                ),
                MetadataItem(
                    label = stringResource(R.string.payments_order_fees),
                    value = manageOrderUiState.order?.totalFees?.formatAsPrice(
                        showSymbol = true
                    ) ?: ""
                ),
            )
        ),
    )
}

/**
 * Shows the support text and then the link strings from a string array, laid out two per row.
 */
@Composable
fun Support(onLinkClick: (link: String) -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Absolute.spacedBy(SpacingTokens.small),
    ) {
        Text(
            text = stringResource(R.string.payments_order_support_text),
            style = BodyTextScope.Regular,
        )

        // chunked(2) groups the entries into pairs. Five entries become [[a,b],[c,d],[e]], so only
        // the last row can be short.
        val rows = stringArrayResource(R.array.payments_order_support_links).toList().chunked(2)

        Column(
            modifier = Modifier,
        ) {
            rows.forEach { rowItems ->
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
                ) {
                    rowItems.forEach { item ->
                        ExternalLinkItem(item, onLinkClick)
                    }
                    // Fill the remaining columns with empty space to maintain alignment
                    if (rowItems.size < 2) {
                        // For a row with one item the spacer weight is (2 - 1) * 1 = 1. That
                        // equals the weight of one link item, so a lone link takes half the width,
                        // like the links above it.
                        Spacer(modifier = Modifier.weight((2 - rowItems.size) * 1f))
                    }
                }
            }
        }
    }
}

/**
 * Declared on RowScope so it can apply weight(1f) inside the caller's row, which gives each link
 * an equal share of the width.
 */
@Composable
private fun RowScope.ExternalLinkItem(
    item: String,
    onLinkClick: (link: String) -> Unit,
) {
    Row(
        modifier = Modifier
            .clickable {
                // A tap anywhere on the item opens the first URL found in its markup. If none is
                // found, the tap does nothing. Taps on links inside the HTML text also go to
                // onLinkClick through HtmlText.
                item.extractFirstUrl()?.let { url ->
                    onLinkClick(url)
                }
            }
            .padding(vertical = 4.dp)
            .weight(1f)
    ) {
        // The weight lets the text take the space left after the fixed 4 dp gap and the 16 dp
        // icon.
        HtmlText(
            text = item,
            modifier = Modifier.weight(1f),
            style = BodyTextScope.Regular,
            linkStyle = SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
            ),
            onLinkClick = onLinkClick,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The icon is decorative, so it has no content description.
        Icon(
            MeteorIcons.ExternalLink,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}

/**
 * Maps a ribbon colour code to its sentiment, falling back to positive for unknown or missing codes.
 */
fun toRibbonStyle(type: String?): Sentiment {
    // Matching is exact and case-sensitive, so "warning" or null both fall to the else branch and
    // give Positive.
    return when (type) {
        "POSITIVE" -> Sentiment.Positive
        "WARNING" -> Sentiment.Warning
        "NEGATIVE" -> Sentiment.Negative
        else -> Sentiment.Positive
    }
}
