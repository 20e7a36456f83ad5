/*
 * Draws one job listing as a clickable Material card from a ListingCardUiData state, with two
 * private helpers for the highlight bullet list and the round watchlist toggle. ListingCardForJobs
 * reads the state and lays it out top to bottom: feature chips beside the watchlist button, then
 * heading, salary, highlights, DetailsSection, employer logo, and finally location and age.
 * Optional fields are drawn only when present, but most of the fixed spacers between them stay in
 * place either way. Taps leave only through the two lambdas, and the card holds no state of its
 * own, so the caller must recompose it with new state to show a change.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import chips.Chip
import coil.compose.AsyncImage
import app.ui.colors.ButtonColors
import app.ui.colors.CopyColors
import app.ui.colors.Enabled
import app.ui.colors.ShadeColors
import app.ui.colors.ToggleColors
import app.ui.colors.selectedColor
import app.theme.ThemeAccessors
import app.ui.colors.ColorSlotEight
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.DividerColors
import app.ui.colors.RadioDisabledHolder
import app.ui.colors.ScrimTokens
import colors.getDefault
import colors.getDefaultCopySecondaryColor
import colors.getPositiveCopyTextColor
import com.velderex.uicomponents.R
import app.icons.MeteorIcons
import app.icons.Check
import androidx.compose.ui.res.painterResource
import strings.nullIfBlank
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles

/**
 * The card area forwards taps to onCardClick, and taps on the watchlist IconButton inside it go to
 * onWatchlistClick instead.
 */
@Composable
fun ListingCardForJobs(
    state: ListingCardUiData,
    onCardClick: () -> Unit,
    onWatchlistClick: () -> Unit
) {
    // isHighlighted sets this background, decides whether the divider is drawn at the bottom of
    // the card, and is also passed on to DetailsSection.
    val listingCardBackgroundColor =
        if (state.isHighlighted) ColorSlotEight.selectedColor
        else RadioDisabledHolder.getDefault()
    Card(
        modifier = Modifier.padding(vertical = 5.dp).fillMaxWidth().wrapContentHeight(),
        shape = MaterialTheme.shapes.medium,
        elevation = 5.dp,
    ) {
        Box(
            modifier = Modifier
                .background(listingCardBackgroundColor)
                .clickable { onCardClick() },
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.padding(top = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        for (feature in state.features) {
                            Chip(feature.label, feature.type)
                        }
                        // The weighted spacer takes all the width the chips leave over, which
                        // pushes the watchlist button to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        JobsWatchlistButton(state.isWatchlisted, onWatchlistClick)
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Header / Title
                    state.mainHeading
                        ?.nullIfBlank()
                        ?.let {
                            // The heading is limited to two lines with an ellipsis. A null
                            // heading, or one that nullIfBlank turns into null, draws nothing, but
                            // the 12dp spacers above and below it are still laid out.
                            Text(
                                text = it,
                                color = ScrimTokens.getPositiveCopyTextColor(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = TitleStyles.bold,
                            )
                        }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Body
                    state.salaryText
                        ?.nullIfBlank()
                        ?.let {
                            // The salary text gets a single line, so a long value is cut off with
                            // an ellipsis.
                            Text(
                                text = it,
                                color = CopyColors.getDefaultCopyColor(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = BodyTextStyles.normal,
                            )
                        }
                    if (state.jobHighlights.isNotEmpty()) {
                        // The spacer sits inside the check, so an empty highlight list adds no
                        // extra 12dp gap.
                        Spacer(modifier = Modifier.height(12.dp))
                        JobAttributesList(state.jobHighlights)
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    DetailsSection(state.listingDetails, state.isHighlighted)
                    Spacer(modifier = Modifier.height(12.dp))
                    state.posterLogoUrl?.let {
                        // When a logo URL exists, this spacer adds to the 12dp one above it,
                        // giving 24dp before the image. With no URL, only 12dp separates the
                        // details section from the location row and its 8dp top padding.
                        Spacer(modifier = Modifier.height(12.dp))
                        // The logo is cropped to fill a 128 by 64dp box, and Coil shows the agency
                        // placeholder drawable if loading the URL fails.
                        AsyncImage(
                            model = it,
                            contentDescription = "employer logo",
                            modifier = Modifier.width(128.dp).height(64.dp),
                            error = painterResource(R.drawable.ic_agency_placeholder),
                            contentScale = ContentScale.Crop,
                        )
                    }

                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        state.suburbAndDistance?.let {
                            Text(
                                text = it,
                                color = CopyDefaultHolder.getDefaultCopySecondaryColor(),
                                style = FootnoteTextStyles.regular,
                            )
                        }
                        state.age?.let {
                            // The weighted spacer belongs to the age branch, so age is pushed to
                            // the right edge only when it is present. With no age, the suburb text
                            // sits alone at the start of the row.
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = it,
                                color = CopyDefaultHolder.getDefaultCopySecondaryColor(),
                                style = FootnoteTextStyles.regular,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
                if (state.isHighlighted) {
                    // Show the divider only if the card is highlighted
                    Divider(color = DividerColors.positiveColor)
                }
            }
        }
    }
}

/**
 * Shows job highlights as small checkmark bullets, with each line cut to one line of footnote
 * text.
 */
@Composable
private fun JobAttributesList(jobHighlights: List<String>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first three entries are shown. A list of five highlights draws the first three
        // and quietly drops the last two, and an empty list draws nothing.
        jobHighlights.take(3).forEach { jobAttribute ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    imageVector = MeteorIcons.Check,
                    contentDescription = null,
                    modifier = Modifier.size(8.dp),
                )
                Text(
                    modifier = Modifier.padding(2.dp),
                    text = jobAttribute,
                    color = ScrimTokens.getPositiveCopyTextColor(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = FootnoteTextStyles.regular,
                )
            }
        }
    }
}

/**
 * Draws a round 40dp heart toggle whose look depends only on listingIsWatchlisted. It never flips
 * that flag itself, so the icon changes only after the caller passes in a new value.
 */
@Composable
private fun JobsWatchlistButton(
    listingIsWatchlisted: Boolean,
    onWatchClick: () -> Unit,
) {
    IconButton(
        onClick = onWatchClick,
    ) {
        // The 1dp circular border keeps the same colour whether or not the listing is watchlisted.
        val borderColor = ButtonColors.Enabled
        Box(
            modifier = Modifier
                .size(40.dp)
                .aspectRatio(1f)
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = CircleShape
                )
                .background(
                    color = when {
                        // The two states swap their colours. A watchlisted listing fills the
                        // circle with the selected theme colour and tints the heart
                        // ShadeColors.Enabled, while an unwatched one uses ShadeColors.Enabled as
                        // the fill and ToggleColors.Enabled as the tint.
                        listingIsWatchlisted -> ThemeAccessors.selectedColors().base()
                        else -> ShadeColors.Enabled
                    },
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The solid heart drawable marks a watchlisted listing and the outline heart marks an
            // unwatched one.
            val currentId = if(listingIsWatchlisted) R.drawable.ic_love_it_solid else R.drawable.ic_love_it
            Icon(
                imageVector = ImageVector.vectorResource(currentId),
                contentDescription = "love it",
                modifier = Modifier.size(16.dp),
                tint = when {
                    listingIsWatchlisted -> ShadeColors.Enabled
                    else -> ToggleColors.Enabled
                }
            )
        }
    }
}
