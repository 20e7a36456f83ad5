/*
 * Lays out one ad row: a thumbnail, a text column and a menu button in a horizontal row whose
 * whole surface is clickable. Title, price and status are read straight from the Listing. The
 * caller owns both callbacks and any state they change.
 */
package myads

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.fonts.BodyTextScope
import fonts.getBold
import fonts.getRegular
import priralio.ui.Listing
import ui.ad.AdThumbnail

/**
 * One ad of the user's ad list: its picture, title, price and status. A tap on the card calls
 * [onClick], a tap on the menu button [onMenuClick].
 */
@Composable
fun AdCard(
    listing: Listing,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    // clickable comes before padding, so the vertical padding is part of the tap area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        AdThumbnail(listing.imageUrl)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the thumbnail, spacer and
        // button, so long titles wrap instead of pushing the button off.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = listing.title.orEmpty(), style = BodyTextScope.getBold())
            // The price line is left out when the price is null or empty; a null title still draws
            // an empty line.
            listing.price?.takeIf { it.isNotEmpty() }?.let { Text(text = it, style = BodyTextScope.getRegular()) }
            Text(text = listing.status.name, style = BodyTextScope.getRegular())
        }
        IconButton(onClick = onMenuClick) {
            Icon(imageVector = Icons.Filled.MoreVert, contentDescription = "More")
        }
    }
}
