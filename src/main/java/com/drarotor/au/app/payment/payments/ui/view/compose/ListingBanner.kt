/*
 * Renders a compact summary row for a listing: a fixed-size thumbnail on the left and a column
 * with the title, a formatted price with an optional unit label, and a location line. All
 * displayed values come from one ListingBannerInfo, and the price text is built from it through
 * its formatPrice call, which needs an Android Context.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.velderex.uicomponents.R
import com.velderex.uicomponents.compose.GumtreeImage

import app.icons.MeteorIcons
import app.icons.PinLocation
import app.ui.colors.DividerColors
import app.ui.colors.getDefaultColor
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.HeadlineTextScope
import app.ui.fonts.Bold
import app.ui.fonts.SubheadlineTextStyles

/**
 * Stateless banner that recomposes only from listingInfo; callers can pass a modifier, which is
 * chained before the built-in full-width and padding settings.
 */
@Composable
fun ListingBanner(
    listingInfo: ListingBannerInfo,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The same no-image drawable serves as both loading placeholder and error fallback, so a
        // missing or failed URL looks the same as one still loading; border comes before clip and
        // the 1dp padding keeps the cropped image inside that border.
        GumtreeImage(
            imageUrl = listingInfo.image,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.ic_no_image_holder),
            error = painterResource(R.drawable.ic_no_image_holder),
            modifier = Modifier
                .size(66.dp)
                .border(
                    1.dp,
                    DividerColors.getDefaultColor(),
                    RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(9.dp))
                .padding(1.dp)

        )
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            Text(
                text = listingInfo.title,
                style = HeadlineTextScope.Bold
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Context is read from the composition because formatPrice needs it to build the price
            // strings.
            val context = LocalContext.current
            // formatPrice returns a pair: the price text and a nullable unit label, split here
            // into two values.
            val (displayPrice, unitText) = listingInfo.formatPrice(context)
            Row {
                Text(
                    text = displayPrice,
                    style = BodyTextStyles.getBold()
                )
                // When unitText is null neither the 4dp spacer nor the unit text is emitted, so
                // the price stands alone with no trailing gap.
                unitText?.run {
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = this,
                        style = SubheadlineTextStyles.getRegular()
                    )
                }
            }
            Spacer(modifier = Modifier.height(5.dp))
            // Centres the 16dp pin icon against the footnote-sized location text.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = MeteorIcons.PinLocation,
                    contentDescription = "Location",
                    modifier = Modifier.size(16.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = listingInfo.location, style = FootnoteTextStyles.getRegular())
            }
        }
    }
}
