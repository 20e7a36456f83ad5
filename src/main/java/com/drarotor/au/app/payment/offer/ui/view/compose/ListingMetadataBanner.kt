/*
 * Shows a listing banner: a rounded thumbnail beside a column with the title and a list of
 * icon-led metadata lines. The first overload turns a ListingInfo and an optional highest offer
 * into a ListingMetadata holding up to three lines (location, listing price, highest offer),
 * leaving out any that are absent. It then passes that to the second overload, which handles
 * layout. Each line is drawn by MetaDataLineItem.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.nullIfBlank
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.Bold
import app.ui.fonts.HeadlineTextScope
import fonts.regular
import app.icons.MeteorIcons
import app.icons.Auction
import app.icons.PinLocation
import app.icons.Tag
import app.offers.ListingInfo
import app.listing3.formatAsPrice
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.compose.GumtreeImage

@Composable
fun ListingMetadataBanner(
  listingInfo: ListingInfo,
  highestOffer: String?,
  modifier: Modifier = Modifier
) {

  // A null location leaves this item null, so listOfNotNull drops it and no location line is
  // drawn.
  val locationItem: MetadataItem? = listingInfo.location?.let { location ->
    MetadataItem(
      icon = MeteorIcons.PinLocation,
      value = location
    )
  }

  // The price line shows the localized listing-price label, then the price formatted with its
  // currency symbol by formatAsPrice.
  val priceItem: MetadataItem? = listingInfo.listingPrice?.let { price ->
    MetadataItem(
      icon = MeteorIcons.Tag,
      label = stringResource(id = R.string.make_an_offer_listing_price),
      value = price.formatAsPrice(showSymbol = true)
    )
  }

  // A null highestOffer drops the offer line entirely. A string that nullIfBlank maps to null
  // still shows the line, with the no-offers text as its value.
  val offerItem: MetadataItem? = highestOffer?.let { highest ->
    MetadataItem(
      icon = MeteorIcons.Auction,
      label = stringResource(id = R.string.make_an_offer_highest_offer),
      value = highest.nullIfBlank()?.formatAsPrice(showSymbol = true)
        ?: stringResource(id = R.string.make_an_offer_no_offers)
    )
  }

  // Items without a value are left out of the banner
  val metadataList: List<MetadataItem> = listOfNotNull(locationItem, priceItem, offerItem)
  // The metadata keeps the order location, price, offer, and the second overload draws the lines
  // in list order.
  ListingMetadataBanner(
    modifier = modifier,
    listingMetadata = ListingMetadata(
      image = listingInfo.image,
      title = listingInfo.title,
      metadataList = metadataList
    ),
  )
}

@Composable
fun ListingMetadataBanner(
  listingMetadata: ListingMetadata,
  modifier: Modifier = Modifier
) {
  // IntrinsicSize.Max makes the row as tall as its tallest child. This gives the image's
  // fillMaxHeight a bounded height to fill.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .height(IntrinsicSize.Max),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // The thumbnail is 64dp wide and stretches to the row height up to 64dp. Crop fills that box,
    // and the same no-image drawable serves as both placeholder and error image.
    GumtreeImage(
      listingMetadata.image,
      modifier = Modifier
        .width(64.dp)
        .heightIn(max = 64.dp)
        .fillMaxHeight()
        .clip(RoundedCornerShape(8.dp))
        .padding(1.dp),
      placeholder = painterResource(UiR.drawable.ic_no_image_holder),
      error = painterResource(UiR.drawable.ic_no_image_holder),
      contentScale = ContentScale.Crop
    )

    Spacer(Modifier.width(16.dp))

    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // A title that nullIfBlank maps to null is skipped. Otherwise it is cut to one line with an
      // ellipsis.
      listingMetadata.title.nullIfBlank()?.let {
        Text(
          text = it,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = HeadlineTextScope.Bold
        )
      }

      // The 4dp gap below the title is added only when there are lines to show. Lines within the
      // inner column are spaced 8dp apart.
      if (listingMetadata.metadataList.isNotEmpty()) {
        Spacer(Modifier.height(4.dp))
        Column(
          verticalArrangement = Arrangement.spacedBy(8.dp),
          horizontalAlignment = Alignment.Start
        ) {
          for (metadataItem in listingMetadata.metadataList) {
            MetaDataLineItem(
              value = metadataItem.value,
              icon = metadataItem.icon,
              label = metadataItem.label
            )
          }
        }
      }
    }
  }

}


/**
 * Draws one line as an optional 16dp icon, an optional "label:" prefix, then the value cut to one
 * line. Each optional part adds its own trailing spacer, so no gap appears for a part that is
 * absent.
 */
@Composable
fun MetaDataLineItem(
  value: String,
  icon: ImageVector? = null,
  label: String? = null
) {
  Row(
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.Start
  ) {
    if (icon != null) {
      Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
      )
      Spacer(Modifier.width(8.dp))
    }

    if (label != null) {
      Text(
        text = "$label:",
        style = FootnoteTextStyles.regular
      )
      Spacer(Modifier.width(4.dp))
    }

    // Only the value truncates; the icon and label are laid out before it in the row.
    Text(
      text = value,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = FootnoteTextStyles.regular
    )
  }
}
