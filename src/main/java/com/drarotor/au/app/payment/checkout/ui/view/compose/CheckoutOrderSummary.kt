/*
 * Renders a checkout order summary card in Jetpack Compose: a title above a bordered box that
 * lists the first ad, then optional shipping and transaction fee rows, and finally the order
 * total. Each optional row appears only when its value on OrderDetails is non-null, and each is
 * followed by a one-pixel-thick divider. The total always comes last and has no divider after it.
 * All prices arrive as strings and pass through formatPrice before display. The only local state
 * is the flag in the transaction fee row that controls whether its tooltip is shown.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import model.CategoryNode
import model.OrderDetails
import model.ShippingInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R.string
import com.velderex.uicomponents.R.drawable
import com.velderex.uicomponents.compose.GumtreeImageWithPainters
import com.velderex.uicomponents.compose.Tooltip
import com.velderex.uicomponents.theme.StrongText
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.TitleText

/**
 * Entry point for the summary card; the caller's modifier is passed down to every nested element,
 * not only to the outer column.
 */
@Composable
fun CheckoutOrderSummary(
        orderDetails: OrderDetails,
        modifier: Modifier) {

    Column(
        modifier = modifier
            .padding(horizontal = 12.dp, vertical = 24.dp)
    ) {

        Text(
            text = stringResource(string.order_summary_title),
            modifier = modifier
                .padding(bottom = 12.dp),
            style = TitleText.style
        )

        // The bordered inner column groups the item, shipping, fee and total rows into one
        // outlined box below the title.
        Column(modifier = modifier
            .border(1.dp, color = ThemeColors.outline, shape = RoundedCornerShape(5.dp))) {

            // Only the first ad is shown, even if the list has more; an empty ads list skips both
            // the ad row and its divider.
            orderDetails.ads.firstOrNull()?.let {
                AdDetails(ad = it, modifier = modifier)
                Divider(modifier = modifier, color = ThemeColors.outline, thickness = 1.dp)
            }

            // The shipping row and its divider appear only when shipping is non-null.
            orderDetails.shipping?.let {
                Shipping(shipping = it, modifier = modifier)
                Divider(modifier = modifier, color = ThemeColors.outline, thickness = 1.dp)
            }

            // The fee row and its divider appear only when transactionFee is non-null; the fee row
            // also brings the buyer protection line with it.
            orderDetails.transactionFee?.let {
                TransactionFee(fee = it, modifier = modifier)
                Divider(modifier = modifier, color = ThemeColors.outline, thickness = 1.dp)
            }

            // The total is always rendered and placed last, so the box ends on the total with no
            // divider beneath it.
            OrderTotal(total = orderDetails.total, modifier = modifier)
        }
    }
}

/**
 * Individual ad drawer
 */
@Composable
private fun AdDetails(ad: CategoryNode, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // imageData is null when the ad's images list is null or empty; the no-image drawable is
        // passed as the error painter.
        GumtreeImageWithPainters(
            imageData = ad.images?.firstOrNull(),
            modifier = modifier
                .size(56.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop,
            errorImage = painterResource(drawable.ic_no_image_ad_holder)
        )

        Spacer(modifier = modifier.width(16.dp))

        // Weight 1f lets the title take all leftover width, so the price stays at the row's end
        // however long the title is.
        Text(
            text = ad.title,
            modifier = modifier.weight(1f),
            style = TextDefaults.body
        )

        Spacer(modifier = modifier.width(16.dp))

        Text(
            text = formatPrice(ad.price),
            modifier = modifier,
            style = TextDefaults.body
        )
    }
}

/**
 * Drawer to display total order amount
 */
@Composable
private fun OrderTotal(total: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {

        Text(
            text = stringResource(string.order_total),
            modifier = modifier,
            color = ThemeColors.price,
            style = StrongText.style
        )

        // The weighted spacer takes the free width, pushing the total amount to the right edge and
        // leaving the label on the left.
        Spacer(modifier = modifier.weight(1f))

        Text(
            text = formatPrice(total),
            modifier = modifier,
            color = ThemeColors.price,
            style = StrongText.style
        )
    }
}


/**
 * Drawer to display total shipping amount
 */
@Composable
private fun Shipping(shipping: ShippingInfo, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(drawable.ic_parcel),
            contentDescription = stringResource(string.shipping),
            modifier = modifier.size(20.dp)
        )

        Spacer(modifier = modifier.width(8.dp))

        Text(
            text = stringResource(string.shipping),
            modifier = modifier,
            style = TextDefaults.body
        )

        // The weighted spacer pushes the shipping price to the right edge of the row.
        Spacer(modifier = modifier.weight(1f))

        // When isFree is true the price field is ignored and the text Free is shown instead of a
        // formatted amount.
        Text(
            text = if (shipping.isFree) "Free" else formatPrice(shipping.price),
            modifier = modifier,
            style = TextDefaults.body
        )
    }
}


/**
 * Drawer to display the transaction fee, with a tooltip explaining it
 */
@Composable
private fun TransactionFee(fee: String, modifier: Modifier = Modifier) {

    // remember keeps the flag across recompositions; tapping the icon sets it to true, and the
    // tooltip's onDismiss sets it back to false.
    var tooltipVisible by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = stringResource(string.transaction_fee),
                modifier = modifier,
                style = TextDefaults.body
            )


            IconButton(
                onClick = { tooltipVisible = true },
                modifier = modifier
                    .padding(horizontal = 8.dp)
                    .size(20.dp)
            ) {
                // While visible, the question mark image sits inside Tooltip and reports its
                // layout coordinates through coordinatesCallback via onGloballyPositioned;
                // otherwise the same image is drawn plainly.
                if (tooltipVisible) {
                    Tooltip(
                        text = stringResource(id = string.transaction_fee_tooltip),
                        modifier = modifier,
                        onDismiss = { tooltipVisible = false }) { coordinatesCallback ->
                        Image(
                            painter = painterResource(drawable.ic_questionmark),
                            contentDescription = stringResource(string.transaction_fee),
                            modifier = modifier.onGloballyPositioned { coordinatesCallback(it) }
                        )
                    }
                } else {
                    Image(
                        painter = painterResource(drawable.ic_questionmark),
                        contentDescription = stringResource(string.transaction_fee),
                        modifier = modifier
                    )
                }
            }

            // The weighted spacer pushes the fee amount to the right edge of the first row.
            Spacer(modifier = modifier.weight(1f))

            Text(
                text = formatPrice(fee),
                modifier = modifier,
                style = TextDefaults.body
            )
        }

        // The buyer protection line sits below the fee row with 8 dp of top padding and has no
        // state of its own.
        Row(
            modifier = modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(drawable.shield_light),
                contentDescription = stringResource(string.include_buyer_protection),
                modifier = modifier
                    .padding(end = 8.dp)
                    .size(20.dp)
            )
            Text(
                text = stringResource(string.include_buyer_protection),
                modifier = modifier,
                style = TextDefaults.body
            )
        }
    }


}

/**
 * Adds a dollar sign and appends .00 only when there is no decimal point: "12" becomes "$12.00",
 * while "12.5" becomes "$12.5" with no padding, and an empty string becomes "$.00".
 */
private fun formatPrice(price: String): String = if (price.contains(".")) "$$price" else "$$price.00"
