/*
 * Renders a tappable listing card in Compose. The card has a fixed-height hero image with an
 * overlay of chips and a watchlist toggle, followed by a text block whose rows depend on the
 * listing template. ListingCardGeneral reads everything from one ListingCardUiData and passes
 * single fields to private helpers, which keep no state of their own. The overlay is the second
 * child of the same Box, so it is drawn after the content column and over the hero image, with
 * which it shares one height. Card taps and watchlist taps leave the card only through the two
 * callbacks.
 */
package com.velderex.meteor.organisms.listing_cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.velderex.meteor.molecule.chips.ChipType
import com.velderex.uicomponents.R
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.icons.MeteorIcons
import strings.nullIfBlank
import app.listing.icons.GeneralCardLambdas
import chips.Chip
import app.ui.colors.BackgroundColors
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.SkeletonColors
import app.ui.colors.SurfaceColors
import app.ui.colors.selectedBackground
import app.icons.PicturePolaroidLandscape
import app.ads.share.ratingBar

/**
 * Used both for the hero image box and for the overlay column, so the bottom overlay chips line up
 * with the image's lower edge only while both use this value.
 */
private val heroImageHeight = 240.dp

/**
 * A null text is left out, but an empty string still produces an empty Text. The right text comes
 * after a weighted spacer that takes the row's leftover width, so it sits apart from the left
 * text. That spacer is added only when a right text exists.
 */
@Composable
private fun FootnoteRow(leftText: String?, rightText: String?) {
    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        leftText?.let {
            Text(
                text = it,
                color = CopyColors.getDefaultCopySecondaryColor(),
                style = FootnoteTextStyles.Regular()
            )
        }
        rightText?.let {
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = it,
                color = CopyColors.getDefaultCopySecondaryColor(),
                style = FootnoteTextStyles.Regular()
            )
        }
    }
}

/**
 * The box always takes the full width and 240 dp behind a skeleton colour, whether or not an image
 * arrives. With a URL, Coil loads it cropped to fill the box and shows the GeneralCardLambdas
 * slots while loading or on error. Only null selects the placeholder icon, so an empty URL string
 * still goes to the loader.
 */
@Composable
private fun HeroImage(imageUrl: String?) {
    Box(
        modifier = Modifier
            .background(SkeletonColors.default)
            .height(heroImageHeight)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        if (imageUrl != null) {
            SubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = "image",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(heroImageHeight),
                loading = GeneralCardLambdas.loadingPlaceholder,
                error = GeneralCardLambdas.stateContent,
                contentScale = ContentScale.Crop
            )
        } else {
            PlaceholderImage()
        }
    }
}

@Composable
internal fun PlaceholderImage() {
    // The 64 dp box with ContentScale.None keeps the vector at its own size, tinted with the
    // secondary copy colour.
    Image(
        imageVector = MeteorIcons.PicturePolaroidLandscape,
        contentDescription = "no image",
        modifier = Modifier.size(64.dp),
        contentScale = ContentScale.None,
        colorFilter = ColorFilter.tint(CopyColors.getDefaultCopySecondaryColor())
    )
}

/**
 * The template picks the optional rows. OTHER adds the price row, SERVICES adds the poster line
 * and the rating and logo row, and any other template shows only heading, details and footnotes.
 * isHighlighted changes the text block's background and adds a divider under it.
 */
@Composable
fun ListingCardGeneral(
    state: ListingCardUiData,
    onCardClick: () -> Unit,
    onWatchlistClick: () -> Unit,
) {
    // template holds one value, so at most one of these flags is true.
    val isServices = state.template == ListingCardUiData.Template.SERVICES
    val isOther = state.template == ListingCardUiData.Template.OTHER
    val backgroundColor = if (state.isHighlighted) {
        BackgroundColors.selectedBackground()
    } else {
        SurfaceColors.getDefaultSurfaceColor()
    }

    // The 5 dp vertical padding spaces stacked cards apart, and the elevation and medium theme
    // shape give the card its outline.
    Surface(
        modifier = Modifier
            .padding(vertical = 5.dp)
            .fillMaxWidth()
            .wrapContentSize(),
        shape = MaterialTheme.shapes.medium,
        elevation = 5.dp
    ) {
        // This clickable Box wraps both the content column and the overlay. The watchlist button
        // has its own clickable, which takes its taps first, so they go to onWatchlistClick
        // instead of onCardClick.
        Box(
            modifier = Modifier.clickable(onClick = onCardClick),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                HeroImage(imageUrl = state.imageUrl)
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(backgroundColor),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 4.dp)
                            .wrapContentSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The leading 12 dp spacer comes only with a heading. A card without one
                        // starts with the single spacer below, so the gap under the image is 12 dp
                        // either way.
                        if (!state.heading.isNullOrEmpty()) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = state.heading,
                                color = CopyColors.getDefaultCopyColor(),
                                style = BodyTextStyles.Regular(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                        // The spacer after the price row is inside this branch, so templates
                        // without a price get no extra gap.
                        if (isOther) {
                            PriceRow(
                                price = state.mainHeading,
                                strikethroughPrice = state.dropPriceText,
                                priceInfo = state.mainHeadingInfo,
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                        }
                        if (isServices) {
                            // The 12 dp spacer is emitted inside the let, so a missing poster line
                            // leaves no empty gap before the details.
                            state.adPoster?.nullIfBlank()?.let { text ->
                                Text(
                                    text = text,
                                    color = CopyColors.positiveText,
                                    style = SubheadlineTextStyles.Regular(),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                            }
                        }
                        DetailsSection(
                            details = state.listingDetails,
                            isHighlighted = state.isHighlighted
                        )
                        // This spacer is added before RatingAndLogoRow is called. When rating and
                        // logo are both null that row draws nothing, but the 12 dp gap stays.
                        if (isServices) {
                            Spacer(modifier = Modifier.height(12.dp))
                            RatingAndLogoRow(
                                rating = state.rating,
                                logoUrl = state.posterLogoUrl,
                            )
                        }
                        // FootnoteRow adds its own 8 dp top padding, and the 8 dp spacer after it
                        // closes the text block.
                        FootnoteRow(
                            leftText = state.suburbAndDistance,
                            rightText = state.age
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
                // The divider sits below the coloured text block, outside its Box, and spans the
                // column's width.
                if (state.isHighlighted) {
                    Divider(
                        color = DividerColors.positiveColor
                    )
                }
            }
            // Overlay drawn on top of the hero image: feature chips and watchlist button at the top,
            // media chips at the bottom.
            Column(
                modifier = Modifier
                    .height(heroImageHeight)
                    .padding(start = 16.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Feature chips start at the left. The weighted spacer pushes the watchlist button
                // to the right end, and end padding keeps it 12 dp off the card edge.
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    state.features.forEach { feature: ListingCardUiData.FeatureChip ->
                        Chip(
                            label = feature.label,
                            type = feature.type,
                            modifier = Modifier.testTag("chip")
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    WatchlistButton(isWatchlisted = state.isWatchlisted, onClick = onWatchlistClick)
                }
                // Takes all height left in the 240 dp column, so the media chip row sits at the
                // image's bottom, raised by the 8 dp bottom padding.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image count chip comes first, followed by each media label in list
                    // order, all in the same small black style. With no count and an empty list,
                    // the row has no children.
                    if (state.imagesCountLabel != null) {
                        Chip(
                            label = state.imagesCountLabel,
                            type = ChipType.PrimaryBlackSmall,
                        )
                    }
                    state.mediaInfoLabels.forEach { label: String ->
                        Chip(
                            label = label,
                            type = ChipType.PrimaryBlackSmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows up to three one-line texts in a fixed order: price, struck-through price, then info. Each
 * is first passed through nullIfBlank and is drawn only when that yields a value, with 8 dp
 * between the texts that remain.
 */
@Composable
private fun PriceRow(
    price: String?,
    strikethroughPrice: String?,
    priceInfo: String?,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        price?.nullIfBlank()?.let { text ->
            Text(
                text = text,
                color = CopyColors.getDefaultCopyColor(),
                style = TitleStyles.BoldTitleCompact(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        strikethroughPrice?.nullIfBlank()?.let { text ->
            Text(
                text = text,
                color = CopyColors.NegativeCopySecondary,
                style = FootnoteTextStyles.Strikethrough(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        priceInfo?.nullIfBlank()?.let { text ->
            Text(
                text = text,
                color = CopyColors.getDefaultCopySecondaryColor(),
                style = FootnoteTextStyles.Regular(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * With both inputs null it returns before emitting anything. With one present, SpaceBetween places
 * that single item at the row's start. With both, the rating sits at the left edge and the logo at
 * the right.
 */
@Composable
private fun RatingAndLogoRow(
    rating: ListingCardUiData.Rating?,
    logoUrl: String?,
) {
    if (rating == null && logoUrl == null) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        rating?.let { nonNullRating: ListingCardUiData.Rating ->
            Row(
                modifier = Modifier
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The empty onRatingChanged means touching the stars changes nothing here, so the
                // bar only displays the score.
                ratingBar(
                    rating = nonNullRating.score,
                    size = 18.dp,
                    starColor = CopyColors.getRatingCopyColor(),
                    onRatingChanged = { },
                )
                // The count is joined into brackets as it stands, so a count of 12 reads "(12)".
                Text(
                    text = "(" + nonNullRating.count + ")",
                    style = FootnoteTextStyles.Regular()
                        .copy(color = CopyColors.getDefaultCopySecondaryColor())
                )
            }
        }
        // The logo is fixed to 128 by 64 dp and scaled to fill the width. Unlike the hero image,
        // no error slot is given.
        logoUrl?.let { nonNullLogoUrl: String ->
            SubcomposeAsyncImage(
                model = nonNullLogoUrl,
                contentDescription = "poster logo",
                modifier = Modifier
                    .width(128.dp)
                    .height(64.dp),
                loading = GeneralCardLambdas.largePlaceholder,
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

/**
 * The two states swap colours. When watchlisted, the circle is filled with the copy colour and
 * shows the solid heart in the surface colour. Otherwise the circle is surface-coloured and shows
 * the outline heart in the copy colour.
 */
@Composable
private fun WatchlistButton(
    isWatchlisted: Boolean,
    onClick: () -> Unit
) {
    val backgroundColor = if (isWatchlisted) {
        CopyColors.getDefaultCopyColor()
    } else {
        SurfaceColors.getDefaultSurfaceColor()
    }

    val iconColor = if (isWatchlisted) {
        SurfaceColors.getDefaultSurfaceColor()
    } else {
        CopyColors.getDefaultCopyColor()
    }

    // clickable comes before size, so the tap area is the same 40 dp square that holds the
    // bordered circle.
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .size(40.dp)
            .aspectRatio(1f)
            .border(
                width = 1.dp,
                color = DividerColors.getDividerColor(),
                shape = CircleShape
            )
            .background(
                color = backgroundColor,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The drawable ID is chosen at each recomposition from isWatchlisted, so the icon follows
        // the state passed in and keeps none of its own.
        Icon(
            imageVector = ImageVector.vectorResource(
                id = if (isWatchlisted) R.drawable.ic_love_it_solid else R.drawable.ic_love_it
            ),
            contentDescription = "love it",
            modifier = Modifier.size(16.dp),
            tint = iconColor,
        )
    }
}
