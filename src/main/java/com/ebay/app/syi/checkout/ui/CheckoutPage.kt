/*
 * Renders a Compose checkout screen from a CheckoutViewData, with an optional AdViewData, and
 * reports user actions through an EventFlow. CheckoutPage reads the order items, payment method,
 * loading flag, error message and confirmation flag from the view data on each composition. It
 * lays out the ad, an order summary box, a tappable payment method row and an order button. Taps
 * on the payment row and the confirmation dialog are emitted on the flow, while closing a dialog
 * writes the cleared state back into the view data. OrderContent draws the summary rows and styles
 * the last item apart from the rest.
 */
package com.ebay.app.syi.checkout.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Dimens
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.TextFonts
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.FullMainButton
import com.ebay.app.syi.common.ui.MessageDialog
import com.ebay.app.syi.common.ui.syiToolbar
import com.ebay.app.syi.feature.components.ad.AdViewData
import com.ebay.app.syi.feature.components.ad.view.AdField
import com.velderex.uicomponents.theme.ThemeColors

import checkoutdata.CheckoutViewData
import checkoutdata.OrderItem

@Composable
fun CheckoutPage(
    adViewData: AdViewData?,
    checkoutViewData: CheckoutViewData,
    eventFlow: EventFlow,
) {
    // The list is read once per composition and used in two places: the summary box and the button
    // label, which takes its amount from the last item.
    val orderItems = checkoutViewData.orderItems()

    // The toolbar receives the same eventFlow, so its actions go out on the same stream as the
    // rest of the page.
    Scaffold(
        topBar = { syiToolbar(eventFlow = eventFlow, title = "Check out") }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // The ad block is drawn only when adViewData is non-null, so a page without an ad
                // starts directly at the summary heading.
                adViewData?.let { AdField(it) }

                Text(
                    text = "Order Summary",
                    modifier = Modifier.padding(vertical = 16.dp),
                    fontSize = 18.sp,
                    fontFamily = TextFonts.titleFont()
                )

                Column(
                    modifier = Modifier.border(
                        Dimens.borderWidth(),
                        ThemeColors.borderColors().border(),
                        RoundedCornerShape(5.dp)
                    )
                ) {
                    OrderContent(orderItems)
                }

                Text(
                    text = "Payment details",
                    modifier = Modifier.padding(vertical = 16.dp),
                    fontSize = 18.sp,
                    fontFamily = TextFonts.titleFont()
                )

                // The click handler is attached before the inner padding, so the whole bordered
                // row, padding included, reacts to taps and emits PaymentMethodClicked.
                Row(
                    modifier = Modifier
                        .border(
                            Dimens.borderWidth(),
                            ThemeColors.borderColors().border(),
                            RoundedCornerShape(5.dp)
                        )
                        .clickable { eventFlow.emit(PaymentMethodClicked) }
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            text = "Payment method",
                            fontSize = 12.sp,
                            fontFamily = TextFonts.bodyFont()
                        )
                        Row(
                            modifier = Modifier.padding(top = 4.dp)
                        ) {
                            // Both the icon resource id and the label come from the view data, so
                            // switching the payment method only means changing what those two
                            // methods return.
                            Image(
                                painter = painterResource(id = checkoutViewData.paymentMethodIcon()),
                                contentDescription = null
                            )
                            Text(
                                text = checkoutViewData.paymentMethodLabel(),
                                modifier = Modifier.padding(start = 12.dp),
                                color = ThemeColors.textColors().primary(),
                                fontSize = 16.sp,
                                fontFamily = TextFonts.bodyFont()
                            )
                        }
                    }

                    // The weighted spacer takes the leftover width and pushes the down arrow to
                    // the far end of the row.
                    Spacer(modifier = Modifier.weight(1f))

                    Image(
                        painter = painterResource(id = R.drawable.ic_down),
                        contentDescription = null
                    )
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            // orderItems must not be empty here, because last() throws on an empty list. The
            // button is disabled while isLoading is true, so a second order cannot be placed
            // during a request.
            FullMainButton(
                eventFlow,
                "Place your order ${orderItems.last().amount()}",
                enabled = !checkoutViewData.isLoading()
            )
        }

        // The progress indicator uses the same isLoading flag that disables the button, so both
        // change together.
        if (checkoutViewData.isLoading()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = colorResource(id = com.velderex.uicomponents.R.color.horizontal_brand_primary_dark)
                )
            }
        }

        // Dismissing the dialog sets the message to null, and that null is exactly what this check
        // tests, so the dialog goes away once the view data reflects the change.
        checkoutViewData.errorMessage()
            ?.let { errorMessage ->
                MessageDialog(
                    title = errorMessage.title(),
                    message = errorMessage.message(),
                    onDismiss = { checkoutViewData.updateErrorMessage(null) }
                )
            }

        if (checkoutViewData.isOrderConfirmationShown()) {
            // The OrderConfirmed event is emitted before the flag is cleared. Clearing it stops
            // the dialog from showing again on the next composition.
            OrderConfirmationDialog {
                eventFlow.emit(OrderConfirmed)
                checkoutViewData.updateOrderConfirmationShown(false)
            }
        }
    }
}

// --- Helper Composables ---

@Composable
private fun OrderContent(orderItems: List<OrderItem>) {
    // Rows follow list order. For three items, indices 0 and 1 use the primary text color and get
    // a divider below them, while index 2 uses the emphasis color and has no divider.
    orderItems.forEachIndexed { index, orderItem ->
        val isLastItem = index == orderItems.size - 1
        val value = orderItem.detail()
        val textColor = if (isLastItem) ThemeColors.accentColors().emphasis() else ThemeColors.textColors().primary()

        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When an item has a detail, its name is stacked above the detail, which is shown in
            // parentheses in the smaller secondary style. When there is no detail, only the name
            // is shown.
            if (value != null) {
                Column {
                    Text(
                        text = orderItem.name(),
                        color = textColor,
                        fontSize = 16.sp,
                        fontFamily = TextFonts.bodyFont()
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = "($value)",
                        color = ThemeColors.textColors().secondary(),
                        fontSize = 12.sp,
                        fontFamily = TextFonts.bodyFont()
                    )
                }
            } else {
                Text(
                    text = orderItem.name(),
                    color = textColor,
                    fontSize = 16.sp,
                    fontFamily = TextFonts.bodyFont()
                )
            }

            // The spacer pushes the amount to the right edge, so amounts line up in one column
            // however long the names are.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = orderItem.amount(),
                color = textColor,
                fontSize = 16.sp,
                fontFamily = TextFonts.bodyFont()
            )
        }

        // Dividers go only between rows, so the border of the surrounding box closes the list with
        // no extra line at the bottom.
        if (!isLastItem) {
            Divider(
                color = ThemeColors.borderColors().border(),
                thickness = Dimens.borderWidth(),
                startIndent = 0.dp
            )
        }
    }
}
