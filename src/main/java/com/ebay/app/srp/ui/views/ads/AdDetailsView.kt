/*
 * Renders the text side of a search-result ad card: the title, optional description, attributes,
 * badges and seller blocks, then the price and a bottom row with location, posted time or a top-ad
 * icon, a background-report tag and a favourite button. The SearchViewModel decides which optional
 * blocks appear and owns the set of favourite ids. The composable keeps a local isFavourite flag
 * that starts from that set and is read again after each toggle. The favourite icon briefly grows
 * when an ad is added, but not when it is removed.
 */
package com.ebay.app.srp.ui.views.ads

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.AdAttributes
import com.ebay.app.srp.ui.views.AdBadges
import com.ebay.app.srp.ui.views.AdDescription
import com.ebay.app.srp.ui.views.AdSellerInfo
import com.ebay.app.srp.utils.AdDateParser
import com.ebay.app.srp.utils.AdTextFormatter
import com.ebay.app.srp.utils.CategoryUtils
import com.ebay.app.srp.utils.PriceHelper
import com.velderex.config.ad.datetime.TimeFormatter
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.theme.AppTypography
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.brandColors
import com.velderex.uicomponents.theme.neutralColors
import model.HomeFeedAdListItem

@Composable
fun AdDetailsView(
    ad: HomeFeedAdListItem,
    viewModel: SearchViewModel,
    isGallery: Boolean
) {
    val context = LocalContext.current
    // The remember has no keys, so the flag is read from the view model only once per composition
    // instance; after that only the click handler below updates it. An ad with a null id is looked
    // up as "0".
    var isFavourite by remember { mutableStateOf(viewModel.favouriteAdIds.contains(ad.id ?: "0")) }

    Column(
        Modifier
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
            .wrapContentHeight()
    ) {
        Text(
            text = ad.title.orEmpty(),
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (viewModel.isSingleLineTitle(ad.categories)) 1 else 2,
            style = TextDefaults.style(),
            color = colorResource(UiR.color.textPrimaryLightBackground)
        )
        if (viewModel.showsDescription(ad)) {
            AdDescription(ad)
        }
        if (viewModel.showsAttributes(ad)) {
            AdAttributes(ad)
        }
        if (viewModel.showsBadges(ad)) {
            AdBadges(ad)
        }
        if (viewModel.showsSellerInfo(ad)) {
            AdSellerInfo(ad)
        }
        // The weighted spacer takes the column's leftover height, so the price and the bottom row
        // sit at the bottom of the card.
        Spacer(modifier = Modifier.weight(1f))
        PriceHelper.displayAdPrice(ad)
        Row(modifier = Modifier.padding(top = 5.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(id = R.string.location_and_state, viewModel.getLocationName(ad.locationId.toString()), viewModel.getStateName(ad.locationId.toString())),
                style = AppTypography.body(),
                color = neutralColors().primary,
            )
            Text(
                text = stringResource(id = R.string.city_divider),
                modifier = Modifier.padding(horizontal = 2.dp),
                style = AppTypography.body(),
                color = neutralColors().primary,
            )
            // The time text is built on every composition, even when the top-ad icon is shown in
            // its place.
            val timeText = TimeFormatter(context).format(AdDateParser.parse(ad.postedDate))
            // This is true only for a feature named AD_GP_TOP_AD whose enabled is exactly true;
            // null features or a null enabled count as not a top ad.
            val topAd = ad.features?.firstOrNull {
                it.name == "AD_GP_TOP_AD" && it.enabled == true
            } != null
            if (topAd) {
                Image(
                    painter = painterResource(id = R.drawable.ic_top_ad),
                    contentDescription = "top ad",
                )
            } else {
                Text(
                    text = timeText,
                    style = AppTypography.body(),
                    color = neutralColors().primary
                )
            }

            // The weighted spacer pushes the background-report tag and the favourite icon to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            ad.categories?.let {
                // The tag is shown only in the gallery layout; the outer let skips the check when
                // categories is null.
                if (CategoryUtils.hasBackgroundReport(ad.categories) && isGallery) {
                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.ic_background_report),
                            contentDescription = "Background report icon",
                        )
                        Text(
                            text = "  Background report  ",
                            style = AppTypography.body(),
                            color = brandColors().background,
                        )
                    }
                }
            }
            // The favourite button is drawn only for ads with an id, and inside this block it
            // holds that non-null id.
            ad.id?.let {
                // Briefly enlarges the icon after the ad is added to the favourites
                var inflateIcon by remember { mutableStateOf(false) }
                // Setting inflateIcon animates the scale from 1.0 to 1.3. The finish listener then
                // clears it, which animates back to 1.0. When that second run ends the listener
                // sets false again, which changes nothing.
                val scaleSize by animateFloatAsState(
                    targetValue = if (inflateIcon) 1.3f else 1.0f,
                    label = "",
                    finishedListener = { inflateIcon = false },
                )
                Box(
                    modifier = Modifier.size(22.dp)
                ) {
                    Image(
                        painter = painterResource(if (isFavourite) R.drawable.ic_favorites_on else R.drawable.ic_favorites_off),
                        contentDescription = "favorites image",
                        modifier = Modifier
                            .size(18.dp)
                            .scale(scaleSize)
                            .clipToBounds()
                            .clickable {
                                // This is read before the toggle, so it is true only when the tap
                                // adds the ad to the favourites.
                                inflateIcon = !viewModel.favouriteAdIds.contains(it)
                                viewModel.toggleFavourite(ad.id)
                                // Reading the set again after the toggle keeps the local flag
                                // equal to the view model's state and recomposes the icon as on or
                                // off.
                                isFavourite = viewModel.favouriteAdIds.contains(ad.id)
                            },
                    )
                }
            }
        }
    }
}
