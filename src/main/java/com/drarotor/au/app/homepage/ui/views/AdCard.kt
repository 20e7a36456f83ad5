/*
 * Renders one ad as a card about half the screen wide, with a tappable image area and price, title
 * and location text below it. The image area stacks three layers in a Box: a GIF, an async-loaded
 * image or a placeholder, then a darkening gradient, then a favourite heart in the top-right
 * corner. Tapping the card goes through notifyAdSelected to goToVip, and tapping the heart goes
 * through toggleFavourite. toggleFavourite asks the view model to flip the watchlist state and
 * plays a shrink-and-restore pulse on the remembered scale Animatable. The heart's icon and tint
 * are both read from viewModel.isAdInWatchlist during composition.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.SubcomposeAsyncImage
import app.homepage.compose.GifImage
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import app.listings.model.AdItem
import app.theme.ThemeAccessors
import theme.PriceTextStyles
import theme.TitleTextStyles
import theme.LocationTextStyles
import com.ebay.app.homepage.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AdCard(
    item: AdItem,
    listingType: String,
    viewModel: HomePageViewModel,
    goToVip: (String, String, Boolean) -> Unit
) {
    // This scope is tied to the card's composition and runs the heart animation, so the animation
    // is cancelled if the card leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // The column width is half of this, minus 26dp. For example, a 360dp-wide screen gives 180 - 8
    // - 18 = 154dp.
    val adCardWidth = LocalConfiguration.current.screenWidthDp.dp
    // This is remembered so the heart's clickable keeps the same source across recompositions. It
    // is paired with indication = null to show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The scale starts at 1f and is remembered so an animation in progress survives recomposition.
    // The heart's scale modifier reads it.
    val scale = remember { Animatable(1f) }
    // The GIF, async image, placeholder and gradient all use this height so the stacked layers
    // line up exactly.
    val adCardHeight = 130.dp

    Column(
        modifier = Modifier
            .padding(start = 0.dp, top = 12.dp, end = 8.dp, bottom = 0.dp)
            .width(adCardWidth / 2 - 8.dp - 18.dp)
            .testTag("itemAd")
            .clickable {
                // The heart has its own clickable, so taps on it go to toggleFavourite and do not
                // open the ad.
                notifyAdSelected(item, goToVip)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Children are drawn in order, so the gradient sits over the picture and the heart sits
        // over both. The clip rounds the picture's corners.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .testTag("imageMain")
        ) {
            // Null and empty URLs both fall through to the placeholder. The let below only unwraps
            // the value for the compiler.
            if (!item.pictureUrl.isNullOrEmpty()) {
                item.pictureUrl?.let { pictureUrl ->
                    if (pictureUrl.endsWith(".gif")) {
                        // The .gif check is case-sensitive, so a URL ending in ".GIF" is sent to
                        // the async image loader instead.
                        GifImage(
                            pictureUrl, "",
                            Modifier
                                .fillMaxWidth()
                                .height(adCardHeight)
                                .testTag("pictureURL"),
                        )
                    } else {
                        // If the load fails, the error slot swaps in the same no-image vector used
                        // when there is no URL.
                        SubcomposeAsyncImage(
                            model = pictureUrl,
                            error = {
                                Image(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_no_image),
                                    contentDescription = "no image",
                                    contentScale = ContentScale.Crop,
                                )
                            },
                            contentDescription = "ad image",
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(adCardHeight)
                                .testTag("glideImage")
                        )
                    }
                }
            } else {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_no_image),
                    contentDescription = "no image",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(adCardHeight)
                        .testTag("image")
                )
            }

            // The gradient starts at height / 1.6, so roughly the top 62% stays clear and the
            // bottom darkens. At density 2, 130dp is 260px, so the gradient runs from 162.5px to
            // 260px.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .fillMaxWidth()
                    .height(adCardHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color(0x60000000)),
                            startY = with(LocalDensity.current) { adCardHeight.toPx() / 1.6f },
                            endY = with(LocalDensity.current) { adCardHeight.toPx() },
                        )
                    )
                    .testTag("adImageHolder")
            )

            // This is a 32dp circle inset 12dp from the top-right corner, with the 18dp heart
            // centred inside it.
            Box(modifier = Modifier
                .padding(12.dp)
                .size(32.dp)
                .aspectRatio(1f)
                .background(ThemeAccessors.iconColors.favouriteBackground, CircleShape)
                .align(Alignment.TopEnd)
                .testTag("faveCircle"),
                contentAlignment = Alignment.Center) {
                // isAdInWatchlist is called here and again for the icon choice. Both results must
                // agree so that a filled heart is tinted primary and an outline heart is tinted
                // with the favourite colour.
                val faveColor = if (viewModel.isAdInWatchlist(item.id)) {
                    ColorFilter.tint(ThemeAccessors.colorScheme.primary)
                } else {
                    ColorFilter.tint(ThemeAccessors.iconColors.favourite)
                }

                Image(
                    imageVector = ImageVector.vectorResource(
                        if (viewModel.isAdInWatchlist(item.id)) {
                            R.drawable.ic_favorite_filled_green
                        } else {
                            com.velderex.uicomponents.R.drawable.ic_favorite_border_24dp
                        }
                    ),
                    contentDescription = "favourites icon",
                    modifier = Modifier
                        .padding(end = 0.dp)
                        .size(18.dp)
                        .align(Alignment.Center)
                        .scale(scale.value)
                        .testTag("imageVector")
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null // Remove ripple effect
                        ) {
                            // The clickable passes the card's own scope and scale so the pulse
                            // animates this card's heart only.
                            toggleFavourite(
                                viewModel, item, listingType,
                                coroutineScope, scale,
                            )
                        },
                    colorFilter = faveColor
                )
            }
        }

        // A missing price shows as an empty string, so the price row still takes its place.
        Text(
            text = item.price?.displayPrice ?: "",
            style = PriceTextStyles.price,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp)
                .testTag("amountTag")
        )

        // Unlike price, a null title drops the row entirely. A long title is cut to one line with
        // an ellipsis.
        item.title?.let {
            Text(
                text = it,
                style = TitleTextStyles.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                minLines = 1,
                modifier = Modifier
                    .padding(top = 3.dp)
                    .testTag("titleTextTag")
            )
        }

        // The raw location goes through the view model to get its display name. No overflow is
        // set, so text longer than one line is clipped.
        item.location?.let {
            Text(
                text = viewModel.getLocationDisplayName(it),
                style = LocationTextStyles.location,
                color = ThemeAccessors.textColors.location,
                maxLines = 1,
                minLines = 1,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .testTag("locationTag")
            )
        }
    }
}

/**
 * Flips watchlist membership for the ad and plays a pulse on the heart.
 */
private fun toggleFavourite(
    viewModel: HomePageViewModel,
    item: AdItem,
    listingType: String,
    coroutineScope: CoroutineScope,
    scale: Animatable<Float, AnimationVector1D>,
) {
    // The current membership is read before the call, so the view model receives the state being
    // toggled away from.
    viewModel.toggleWatchlist(item, listingType, viewModel.isAdInWatchlist(item.id))

    // Two sequential animateTo calls shrink the heart to 0.8 over 100ms and restore it to 1 over
    // 100ms, 200ms in total. A second tap mid-pulse cancels the running animation, and the new
    // pulse starts from the current scale.
    coroutineScope.launch {
        // Trigger animation
        scale.animateTo(
            targetValue = 0.8f,
            animationSpec = tween(durationMillis = 100)
        )
        scale.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 100)
        )
    }
}

/**
 * Ads with a null id are ignored. Otherwise goToVip gets the id, the category (defaulting to "0"),
 * and true when the ad has no picture URL.
 */
private fun notifyAdSelected(item: AdItem, goToVip: (String, String, Boolean) -> Unit) {
    val id = item.id
    if (id != null) {
        goToVip(id, item.category ?: "0", item.pictureUrl.isNullOrEmpty())
    }
}
