/*
 * Renders a single service review on its own screen, inside a scaffold padded clear of the status
 * and navigation bars. A back button sits at the top. Below it, when a review is given, a
 * scrollable column lists the star rating, reviewer name, title, full text, one row per rated
 * aspect and the review date. All content comes from the passed review data; the only state kept
 * is the scroll position.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads.share.ratingBar
import app.icons.MeteorIcons
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews
import icons.arrowLeft

/**
 * One service review in full, opened from the review list: the overall stars, the reviewer, the
 * title, the whole text and each rated aspect. With no review selected only the back button shows.
 */
@Composable
fun ServiceReviewScreen(
    userReviewData: ServiceReviews.UserReviewData?,
    onBack: () -> Unit,
) {
    // The scaffold's padding values are applied first, then the screen's own 16 dp sides and 24 dp
    // top.
    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        backgroundColor = SurfaceColors.getDefaultSurfaceColor(),
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The back button sits outside the scrolling column, so it stays in place while a long
            // review scrolls.
            IconButton(
                onClick = onBack,
                contentDescription = "Go back",
                icon = MeteorIcons.arrowLeft,
                size = ComponentSize.Small,
            )
            userReviewData?.let { review ->
                Column(
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The score is converted to a double for the bar, and the empty change
                    // callback means rating changes from the bar are ignored here.
                    ratingBar(
                        rating = review.overallRatingScore.toDouble(),
                        starColor = CopyColors.getRatingCopyColor(),
                        size = 18.dp,
                        onRatingChanged = { },
                    )
                    Text(
                        text = review.userName,
                        style = FootnoteTextStyles.Regular,
                        color = CopyColors.DefaultCopySecondaryColor,
                    )
                    Text(text = review.title, style = TitleStyles.boldTitleCompact)
                    Text(text = review.description, style = BodyTextStyles.regular)
                    // Each aspect becomes a row with its label at the start and its score pushed
                    // to the end by SpaceBetween; an empty list adds no rows.
                    review.userReviewRatings.forEach { rating ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(text = rating.displayLabel, style = BodyTextStyles.regular)
                            Text(
                                text = rating.displayScore,
                                style = BodyTextStyles.regular,
                                color = CopyColors.DefaultCopySecondaryColor,
                            )
                        }
                    }
                    // The date comes last, below the aspects, in the same secondary footnote style
                    // as the reviewer name.
                    Text(
                        text = review.reviewDate,
                        style = FootnoteTextStyles.Regular,
                        color = CopyColors.DefaultCopySecondaryColor,
                    )
                }
            }
        }
    }
}
