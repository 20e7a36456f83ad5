/*
 * Renders the checkout shipping-address section: a title, then either a full-width add button when
 * there is no address or the formatted address beside an edit button, then a note in secondary
 * colour. The address and both click callbacks belong to the caller, and nothing here holds state.
 * Taps are only forwarded, so the section switches branches when the caller passes a new address.
 * Each private helper gets a fresh Modifier, so the caller's modifier only affects the outer
 * column.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import app.orders.Address
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.R as UiComponentsR
import theme.ButtonTextStyles
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import theme.TitleTextStyles

/**
 * Takes a nullable address; only null counts as having no address, so an address whose fields are
 * all blank still goes down the content branch.
 */
@Composable
fun CheckoutShippingAddress(
    shippingAddress: Address?,
    onAddClick: () -> Unit,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .padding(horizontal = 12.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.shipping_address_title),
            modifier = Modifier.padding(bottom = 12.dp),
            style = TitleTextStyles.medium,
        )
        // Null shows the add button and any non-null address shows its text; exactly one of the
        // two callbacks is reachable at a time.
        if (shippingAddress == null) {
            AddShippingAddressButton(onAddClick, Modifier)
        } else {
            ShippingAddressContent(shippingAddress, onEditClick, Modifier)
        }
        // The spacer and note sit outside the branch, so they appear below whichever branch was
        // chosen.
        Spacer(modifier = Modifier.height(12.dp))
        ShippingAddressNote(Modifier)
    }
}

@Composable
private fun ShippingAddressContent(
    shippingAddress: Address,
    onEditClick: () -> Unit,
    modifier: Modifier,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text =
                buildString {
                    append(shippingAddress.firstName)
                    append(" ")
                    append(shippingAddress.lastName)
                    append("\n")
                    append(shippingAddress.addressLine1)
                    append("\n")
                    // The second address line gets its own line only when it has content
                    append(if (shippingAddress.addressLine2.isNotBlank()) shippingAddress.addressLine2 + "\n" else "")
                    append(shippingAddress.suburb)
                    append(" ")
                    append(shippingAddress.state)
                    append(" ")
                    append(shippingAddress.postcode)
                    append("\n")
                    append(shippingAddress.country)
                },
            modifier = modifier.weight(1f, false),
            style = TextDefaults.Small(),
        )
        // The edit button has a fixed 96dp by 40dp size, so long address text wraps instead of
        // pushing it aside.
        Button(
            onClick = onEditClick,
            shape = RoundedCornerShape(20.dp),
            modifier = modifier.width(96.dp).height(40.dp),
            colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.accent().primary(),
                ),
        ) {
            // The icon's content description uses the same string as the visible label, so screen
            // readers hear the label twice.
            Icon(
                painter = painterResource(UiComponentsR.drawable.ic_edit_pencil),
                contentDescription = stringResource(R.string.edit_shipping_address),
                modifier = modifier.padding(end = 8.dp).size(18.dp),
                tint = ThemeColors.neutral().primary(),
            )
            Text(
                text = stringResource(R.string.edit_shipping_address),
                style = ButtonTextStyles.small,
            )
        }
    }
}

@Composable
private fun AddShippingAddressButton(
    onAddClick: () -> Unit,
    modifier: Modifier,
) {
    // Zero elevation plus a 1dp border on the surface background makes this an outlined button;
    // the positional colour argument is the background colour.
    Button(
        onClick = onAddClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        elevation = ButtonDefaults.elevation(0.dp),
        border = BorderStroke(1.dp, ThemeColors.surface().border()),
        colors =
            ButtonDefaults.buttonColors(
                ThemeColors.surface().background(),
            ),
    ) {
        // Uses the same pencil drawable as the edit button, with only the string resource changing
        // between adding and editing.
        Icon(
            painter = painterResource(UiComponentsR.drawable.ic_edit_pencil),
            contentDescription = stringResource(R.string.add_shipping_address),
            modifier = modifier.padding(end = 8.dp).size(18.dp),
            tint = ThemeColors.neutral().primary(),
        )
        Text(
            text = stringResource(R.string.add_shipping_address),
            style = ButtonTextStyles.small,
        )
    }
}

@Composable
private fun ShippingAddressNote(modifier: Modifier) {
    // Drawn in the neutral secondary colour at small size, so it reads as a hint under the address
    // area.
    Text(
        text = stringResource(R.string.shipping_address_note),
        modifier = modifier,
        color = ThemeColors.neutral().secondary(),
        style = TextDefaults.Small(),
    )
}
