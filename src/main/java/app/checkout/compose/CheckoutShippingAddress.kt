/*
 * Renders the shipping-address section of checkout as a Material Compose column. The public
 * composable picks one of two branches depending on whether an address is present: a full-width
 * outlined add button, or the formatted address beside a pill-shaped edit button. Both branches
 * are followed by the same note. Clicks are not handled here; they are forwarded unchanged to the
 * onAddClick and onEditClick lambdas. All state therefore stays with the caller, which shows a new
 * address by recomposing this section with it.
 */
package app.checkout.compose

import androidx.compose.foundation.BorderStroke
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

import app.orders.Address
import theme.BodyTextStyles
import theme.ButtonTextStyles
import app.theme.ThemeAccessors
import theme.TitleTextStyles

import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.R.drawable

/**
 * Shows a title, then either an add button or the address with an edit button, then a note. The
 * caller's modifier is applied only to the outer Column, not to its children.
 */
@Composable
fun CheckoutShippingAddress(
    address: Address?,
    onAddClick: () -> Unit,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is appended after the caller's modifier, so the 12dp sides and 24dp top and bottom
    // sit inside any size or background the caller has set.
    Column(
        modifier = modifier.padding(
            horizontal = 12.dp, vertical = 24.dp,
        )
    ) {
        Text(
            text = stringResource(id = R.string.shipping_address_title),
            modifier = Modifier.padding(bottom = 12.dp),
            style = TitleTextStyles.medium,
        )
        // Only a null address shows the add button; any non-null address, even one with blank
        // fields, goes to the content branch.
        if (address == null) {
            AddShippingAddressButton(onClick = onAddClick, modifier = Modifier)
        } else {
            ShippingAddressContent(address = address, onEditClick = onEditClick, modifier = Modifier)
        }
        // Puts a 12dp gap between whichever branch rendered and the note, matching the title's
        // bottom padding.
        Spacer(modifier = Modifier.height(12.dp))
        ShippingAddressNote(modifier = Modifier)
    }
}

@Composable
private fun AddShippingAddressButton(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Zero elevation, a 1dp outline border and the surface background together make this an
    // outlined button rather than a raised filled one. fillMaxWidth spans the Column's width
    // inside its 12dp side padding.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, ThemeAccessors.elevationScheme.outline),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeAccessors.elevationScheme.surface,
        ),
    ) {
        // The 8dp end padding separates the 18dp icon from the label that follows it in the
        // button's row.
        Icon(
            painter = painterResource(id = drawable.ic_edit_pencil),
            contentDescription = stringResource(id = R.string.add_shipping_address),
            modifier = modifier
                .padding(end = 8.dp)
                .size(18.dp),
            tint = ThemeAccessors.contentColors.accent,
        )
        Text(text = stringResource(id = R.string.add_shipping_address), style = ButtonTextStyles.small)
    }
}

@Composable
private fun ShippingAddressContent(
    address: Address,
    onEditClick: () -> Unit,
    modifier: Modifier,
) {
    // Vertical centering keeps the edit button level with the middle of the address text, however
    // many lines that text has.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fields are joined with newlines. A blank addressLine2 drops out together with its
        // newline, giving four lines instead of five: name, street, suburb-state-postcode,
        // country. weight(1f) gives the text all the width left after the 96dp button, so long
        // lines wrap instead of pushing the button out of the row.
        Text(
            text = address.firstName + " " + address.lastName + "\n" +
                address.addressLine1 + "\n" +
                (if (address.addressLine2.isNotBlank()) address.addressLine2 + "\n" else "") +
                address.suburb + " " + address.state + " " + address.postcode + "\n" +
                address.country,
            modifier = modifier.weight(1f),
            style = BodyTextStyles.medium,
        )
        // A 20dp corner radius is half the 40dp height, which rounds both ends into a pill.
        Button(
            onClick = onEditClick,
            modifier = modifier
                .width(96.dp)
                .height(40.dp),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeAccessors.iconColors.background,
            ),
        ) {
            Icon(
                painter = painterResource(id = drawable.ic_edit_pencil),
                contentDescription = stringResource(id = R.string.edit_shipping_address),
                modifier = modifier
                    .padding(end = 8.dp)
                    .size(18.dp),
                tint = ThemeAccessors.contentColors.accent,
            )
            Text(text = stringResource(id = R.string.edit_shipping_address), style = ButtonTextStyles.small)
        }
    }
}

@Composable
private fun ShippingAddressNote(modifier: Modifier) {
    // Uses the theme's secondary content color, while the title and address keep their text
    // style's default color.
    Text(
        text = stringResource(id = R.string.shipping_address_note),
        modifier = modifier,
        color = ThemeAccessors.contentColors.secondary,
        style = BodyTextStyles.medium,
    )
}
