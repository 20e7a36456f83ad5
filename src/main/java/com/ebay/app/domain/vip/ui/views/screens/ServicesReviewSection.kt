/*
 * Builds the "Ratings & reviews" section of a listing screen from a single
 * ServiceReviews.ServiceReviewData value. ServicesReviewSection picks between a summary card
 * (RatingAndReviewCard) and an empty-state card (NoReviewsCard) based on the review count. Below
 * that card it adds a scrollable carousel of up to three individual reviews. RatingAndReviewCard
 * draws one RatingBarComponent row per category rating. Clicks are not handled here: they go back
 * to the caller through the two lambdas, and the "show reviews" lambda gets a string that says
 * which entry point the user tapped.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.colors.getDefaultColor
import app.ui.colors.Default
import app.ui.colors.SurfaceTheme
import com.ebay.app.domain.vip.ui.views.servicereviews.ExpandOption
import com.ebay.app.domain.vip.ui.views.servicereviews.ServiceReviewCardComponent
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import fonts.getUnderline
import icon.AppIcons
import icons.getCircleCheckMark
import icons.getRatingStar
import app.ads.share.ratingBar

/**
 * Stateless section composable. The caller owns navigation and gets "Summary" when the user taps
 * the card's "Show all" link, or "Carousel" when the user expands a carousel review.
 */
@Composable
fun ServicesReviewSection(
    modifier: Modifier,
    data: ServiceReviews.ServiceReviewData,
    onLeaveAReviewClicked: () -> Unit,
    onShowReviewsClicked: (String) -> Unit
){
    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "Ratings & reviews",
            style = TitleStyles.getBoldTitleCompact(),
            color = CopyColors.defaultText,
        )

        // Any count of zero or less falls through to the empty-state card, so a negative count is
        // treated as "no reviews".
        if(data.numberOfReviews > 0) {
            // Wraps the card's no-argument callback so the parent can tell this entry point apart
            // with the "Summary" tag.
            RatingAndReviewCard(
                data = data,
                onLeaveAReviewClicked = onLeaveAReviewClicked,
                onShowReviewsClicked = {
                    onShowReviewsClicked("Summary")
                }
            )
        } else {
            NoReviewsCard(
                data = data,
                onLeaveAReviewClicked = onLeaveAReviewClicked
            )
        }

        // The carousel depends only on the list, not on numberOfReviews. It can therefore show
        // cards even when the empty-state card is shown above it.
        if (data.userReviewList.isNotEmpty()) {
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Caps the carousel at three cards. With three cards the row is 3×280dp plus
                // 2×16dp gaps, which is 872dp wide, so horizontal scrolling reveals whatever does
                // not fit.
                data.userReviewList.take(3).forEach { review ->
                    ServiceReviewCardComponent(
                        modifier = Modifier
                            .width(280.dp)
                            .heightIn(max = 270.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                width = 1.dp,
                                color = DividerColors.getDefaultColor(),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .background(SurfaceTheme.Default),
                        data = review,
                        onExpandReviewClicked = {
                            onShowReviewsClicked("Carousel")
                        },
                        componentData = ExpandOption.VipCarousel
                    )
                }
            }
        }
    }
}

/**
 * Summary card showing the average score, star bar and review count, then one bar per category
 * rating, then the action links. The caller decides whether it is shown.
 */
@Composable
fun RatingAndReviewCard(
    data: ServiceReviews.ServiceReviewData,
    onLeaveAReviewClicked: () -> Unit,
    onShowReviewsClicked: () -> Unit
) {
    // IntrinsicSize.Min gives the box a definite height, so the inner Column's fillMaxSize
    // resolves to the content's height instead of an unbounded one. Clipping before the background
    // keeps the fill inside the same 8dp rounded shape as the border.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .border(
                width = 1.dp,
                color = DividerColors.getDefaultColor(),
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .background(SurfaceColors.getDefault()),
    ) {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Converting to Double means a whole score prints with a trailing ".0"; for
                // example, 4 is shown as "4.0".
                val rating: Double = data.averageScoreOverall.toDouble()
                Text(
                    text = rating.toString(),
                    style = TitleStyles.getBoldTitleCompact(),
                )

                // The same average drives the star bar, so the number and the stars always show
                // one value.
                ratingBar(
                    rating = data.averageScoreOverall.toDouble(),
                    starColor = CopyColors.getRatingCopyColor(),
                    size = 18.dp,
                    onRatingChanged = {
                        // Read-only display; star selection is ignored
                    }
                )
                // The count is shown in parentheses, for example "(12)", in the secondary copy
                // colour.
                Text(
                    text = "(${data.numberOfReviews})",
                    style = BodyTextStyles.getBodyBold().copy(color = CopyColors.DefaultCopySecondaryColor)
                )
            }

            // Emits one bar per entry in the order the data lists them. An empty list simply shows
            // no bars.
            data.overallRatings.forEach { rating ->
                RatingBarComponent(
                    modifier = Modifier.fillMaxWidth(),
                    label = rating.displayLabel,
                    rating = rating.displayScore,
                    ratingScore = rating.calculatedScoreForProgressBarDisplay
                )
            }

            Column (
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                // This flag gates the button in both cards, so the data decides whether leaving a
                // review is offered, independent of the review count.
                if(data.shouldShowLeaveReviewButton) {
                    val icon = AppIcons.getCircleCheckMark()

                    ButtonPrimary(
                        onClick = {
                            onLeaveAReviewClicked()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        text = "Leave a review",
                        leadingIcon = icon,
                    )
                }

                // The link text embeds the count, for example "Show all 12 reviews". It appears
                // whenever this card is shown, that is, whenever the count is positive.
                Text(
                    text = "Show all ${data.numberOfReviews} reviews",
                    modifier = Modifier
                        .clickable {
                            onShowReviewsClicked()
                        },
                    style = BodyTextStyles.getUnderline()
                )
            }
        }
    }
}

/**
 * Empty-state card with the same bordered, rounded frame as the summary card. It shows a star
 * icon, "No reviews yet" and, when allowed, the leave-a-review button.
 */
@Composable
fun NoReviewsCard(
    data: ServiceReviews.ServiceReviewData,
    onLeaveAReviewClicked: () -> Unit
) {
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .border(
                width = 1.dp,
                color = DividerColors.getDefaultColor(),
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .background(SurfaceColors.getDefault()),
    ) {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ){
                // "Rating Star" is the icon's content description for accessibility services. It
                // is tinted with the same rating colour used for the stars and bars elsewhere in
                // this section.
                Icon(AppIcons.getRatingStar(), "Rating Star", Modifier.size(18.dp), tint = CopyColors.getRatingCopyColor())
                Text(
                    text = "No reviews yet",
                    style = TitleStyles.getBoldTitleCompact().copy(color = CopyColors.DefaultCopySecondaryColor),
                )
            }

            // Without this button the empty-state card offers no action, only the header row.
            if(data.shouldShowLeaveReviewButton) {
                val icon = AppIcons.getCircleCheckMark()

                ButtonPrimary(
                    onClick = {
                        onLeaveAReviewClicked()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    text = "Leave a review",
                    leadingIcon = icon,
                )
            }

        }
    }
}
/**
 * One labelled horizontal bar: the label on the left, a track with a filled portion in the middle,
 * and the display score on the right.
 */
@Composable
fun RatingBarComponent(
    modifier: Modifier,
    label: String,
    rating: String,
    ratingScore: Float
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weights split the width left over after the spacer and the score text, which are
        // measured first, in a 1.5:2.5 ratio. For example, with 240dp left the label gets 90dp and
        // the bar gets 150dp. Long labels are cut to one line with an ellipsis.
        Text(
            text = label,
            modifier = Modifier.weight(1.5f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SubheadlineTextStyles.getBold()
        )

        // The track is a fixed 10dp tall with 8dp rounded corners. Its surface colour shows
        // through wherever the fill does not reach.
        Box(
            modifier = Modifier
                .weight(2.5f)
                .height(10.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(SurfaceTheme.Default)
        ) {
            // The fill expects ratingScore between 0 and 1. For example, 0.8 fills 80% of the
            // track; 0 leaves only the empty track visible.
            val color = CopyColors.getRatingCopyColor()
            // Filled part of the bar; ratingScore is the filled fraction of the width
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(ratingScore)
                    .clip(RoundedCornerShape(8.dp))
                    .background(color)
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The score is passed in already formatted as a string, so no rounding or formatting
        // happens here.
        Text(
            text = rating,
            style = SubheadlineTextStyles.getBold()
        )
    }
}
