/*
 * Builds the checkout order summary card in Compose. A title sits above a bordered column that
 * lists the first ad, the optional shipping and transaction fee rows (each followed by a divider)
 * and then the order total. Every private row composable receives the caller's modifier and chains
 * its own padding, size or weight onto it, so whatever the caller puts in that modifier also
 * applies to each nested element. Price strings are shown through formatPrice, and only the fee
 * row keeps its own state, for its tooltip.
 */
package app.checkout.compose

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
import app.orders.OrderAdDetails
import app.orders.OrderDetails
import app.orders.ShippingDetails
import app.theme.ThemeAccessors
import app.theme.EmphasisTextStyles
import app.theme.HeadingTextStyles
import app.theme.BodyTextStyles
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.compose.RemoteImage
import com.velderex.uicomponents.compose.Tooltip

@Composable
fun CheckoutOrderSummary(
    orderDetails: OrderDetails,
    modifier: Modifier,
) {
    Column(modifier = modifier.padding(horizontal = 12.dp, vertical = 24.dp)) {
        Text(
            text = stringResource(R.string.order_summary_title),
            modifier = modifier.padding(bottom = 12.dp),
            style = HeadingTextStyles.title,
        )
        // The one-dp rounded border wraps only the rows, not the title, so the dividers inside it
        // separate the rows without closing the card.
        Column(
            modifier = modifier
                .border(
                    width = 1.dp,
                    color = ThemeAccessors.iconColors.divider,
                    shape = RoundedCornerShape(
                        5.dp
                    )
                )
        ) {
            // Only the first ad is shown, even when the order holds several. An empty list drops
            // both the ad row and its divider.
            orderDetails.ads.firstOrNull()?.let { ad ->
                AdDetails(ad, modifier)
                Divider(modifier = modifier, thickness = 1.dp, color = ThemeAccessors.iconColors.divider)
            }
            // A null shipping value removes the row and its divider together, so no stray divider
            // is left between the ad and the total.
            orderDetails.shipping?.let {
                Shipping(it, modifier)
                Divider(
                    modifier = modifier,
                    thickness = 1.dp,
                    color = ThemeAccessors.iconColors.divider
                )
            }

            // The fee row follows the same rule as shipping: when the fee is null, neither the row
            // nor its divider is drawn.
            orderDetails.transactionFee?.let {
                TransactionFee(it, modifier)
                Divider(
                    modifier = modifier,
                    thickness = 1.dp,
                    color = ThemeAccessors.iconColors.divider
                )
            }
            // The total is always drawn and always last. It has no divider after it because the
            // border closes the card.
            OrderTotal(orderDetails.orderTotal, modifier)
        }
    }
}

/**
 * Draws one ad as a thumbnail, its title and its formatted total price in a single padded row,
 * with the image and text centred vertically.
 */
@Composable
private fun AdDetails(
    adDetails: OrderAdDetails,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The URL is the first image, or null when the images list is null or empty. The picture
        // is cropped to fill a 56 dp square with rounded corners.
        RemoteImage(
            imageUrl = adDetails.images?.firstOrNull(),
            modifier = modifier
                .size(56.dp)
                .clip(RoundedCornerShape(4.dp)),
            errorPainter = painterResource(id = UiR.drawable.ic_no_image_ad_holder),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = modifier.width(16.dp))

        // A weight of 1 lets the title take all the width the spacers and price leave over, which
        // keeps the price at the right edge.
        Text(
            text = adDetails.title,
            modifier = modifier.weight(1f),
            style = BodyTextStyles.body,
        )

        Spacer(modifier = modifier.width(16.dp))

        Text(
            text = formatPrice(adDetails.totalPrice),
            modifier = modifier,
            style = BodyTextStyles.body,
        )
    }
}

@Composable
private fun TransactionFee(transactionFee: String, modifier: Modifier = Modifier) {

    // The flag is remembered across recompositions and starts false. A click on the icon sets it
    // true, and the tooltip's onDismiss sets it false again.
    var tooltipVisible by remember { mutableStateOf(false) }

    Column(modifier = modifier
        .fillMaxWidth()
        .padding(16.dp)) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = stringResource(R.string.transaction_fee),
                modifier = modifier,
                style = BodyTextStyles.body,
            )

            IconButton(
                onClick = { tooltipVisible = true },
                modifier = modifier
                    .padding(horizontal = 8.dp)
                    .size(20.dp)
            ) {

                // Both branches draw the same question-mark icon. In the tooltip branch the icon
                // reports its layout coordinates through onGloballyPositioned to the callback
                // Tooltip provides.
                if (tooltipVisible) {
                    Tooltip(
                        message = stringResource(R.string.transaction_fee_tooltip),
                        onDismiss = { tooltipVisible = false },
                        contentModifier = modifier
                        ) { coordinatesCallback ->
                            Image(
                                painter = painterResource(id = UiR.drawable.ic_questionmark),
                                contentDescription = stringResource(R.string.transaction_fee),
                                modifier = modifier.onGloballyPositioned { coordinatesCallback(it) }
                            )
                    }
                } else {
                    Image(
                        painter = painterResource(id = UiR.drawable.ic_questionmark),
                        contentDescription = stringResource(R.string.transaction_fee),
                        modifier = modifier
                    )
                }
            }

            // The weighted spacer pushes the fee amount to the far right of the row.
            Spacer(modifier = modifier.weight(1f))

            Text(
                text = formatPrice(transactionFee),
                modifier = modifier,
                style = BodyTextStyles.body,
            )
        }

        // The buyer-protection line appears under the fee whenever the fee row exists. It has no
        // condition of its own.
        Row(
            modifier = modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = UiR.drawable.shield_light),
                contentDescription = stringResource(R.string.include_buyer_protection),
                modifier = modifier
                    .padding(end = 8.dp)
                    .size(20.dp)
            )

            Text(
                text = stringResource(R.string.include_buyer_protection),
                modifier = modifier,
                style = BodyTextStyles.body,
            )
        }
    }
}

/**
 * Draws the order total label and amount in the emphasis style and primary text colour, with the
 * amount pushed right by a weighted spacer.
 */
@Composable
private fun OrderTotal(
    orderTotal: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.order_total),
            modifier = modifier,
            color = ThemeAccessors.elevationScheme.textPrimary,
            style = EmphasisTextStyles.emphasis,
        )
        Spacer(modifier = modifier.weight(1f))
        Text(
            text = formatPrice(orderTotal),
            modifier = modifier,
            color = ThemeAccessors.elevationScheme.textPrimary,
            style = EmphasisTextStyles.emphasis,
        )
    }
}

/**
 * Draws a parcel icon and the shipping label, with the shipping cost aligned to the right.
 */
@Composable
private fun Shipping(
    shipping: ShippingDetails,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = UiR.drawable.ic_parcel),
            contentDescription = stringResource(R.string.shipping),
            modifier = modifier.size(20.dp)
        )
        Spacer(modifier = modifier.width(8.dp))

        Text(
            text = stringResource(R.string.shipping),
            modifier = modifier,
            style = BodyTextStyles.body,
        )

        Spacer(modifier = modifier.weight(1f))

        Text(
            text = if (shipping.isFree) "Free" else formatPrice(shipping.price),
            modifier = modifier,
            style = BodyTextStyles.body,
        )
    }
}

// Prefixes a dollar sign and appends ".00" when the price has no decimal part.
private fun formatPrice(price: String): String {
    // For example, "12" becomes "$12.00" and "12.5" becomes "$12.5", because a value that already
    // has a dot is not padded to two digits. The first $ is literal because it is not followed by
    // an identifier.
    return if (price.contains(".")) "$$price" else "$$price.00"
}
