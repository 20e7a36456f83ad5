/*
 * Renders one user's service review as a card with three stacked sections: a header row with the
 * star rating, the user name and an avatar; a body with the title, the description and an optional
 * per-service rating breakdown; and a footer row with a tappable link and the review date. The
 * ExpandOption argument sets the link text, the number of description lines shown, and whether the
 * breakdown appears. The card keeps no state. A tap on the link only hands the same review back
 * through onExpandReviewClicked, so the caller must pass a different ExpandOption for the card to
 * change.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews
import app.ads.share.ratingBar
import app.icons.MeteorIcons
import app.icons.RatingStarSolid
import app.ui.colors.ShapeTokens
import app.ui.colors.EnabledLinkColor
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.RadiusTokens
import app.ui.colors.DefaultCopySecondaryColor
import app.ui.colors.RatingCopyColor
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Bold
import app.ui.fonts.Caption
import app.ui.fonts.Regular
import app.ui.fonts.Underline
import avatar.Avatar
import avatar.AvatarSize

/**
 * The caller's modifier is applied only to the outer Box, so size and background come from the
 * caller. Every inner element builds its own Modifier.
 */
@Composable
internal fun ServiceReviewCardComponent(
    modifier: Modifier,
    data: ServiceReviews.UserReviewData,
    onExpandReviewClicked: (ServiceReviews.UserReviewData) -> Unit,
    componentData: ExpandOption,
) {
    Box(
        modifier = modifier
    ) {
        // The 20dp padding insets the content, and fillMaxHeight gives the body Column's weight a
        // bounded height to share, so the footer sits at the bottom of the card.
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxHeight(),
        ) {
            // SpaceBetween pushes the rating bar to the start and the name-and-avatar group to the
            // end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // overall rating score
                ratingBar(
                    modifier = Modifier.padding(end = 8.dp),
                    rating = data.overallRatingScore.toDouble(),
                    onRatingChanged = { },
                    starColor = RadiusTokens.RatingCopyColor,
                    size = 16.dp,
                )

                // user name
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, false) does not force the name to fill the row. It lets the name
                    // shrink to the space left beside the avatar, where it is cut to one line with
                    // an ellipsis instead of pushing the avatar out.
                    Text(
                        text = data.userName,
                        modifier = Modifier
                            .weight(1f, false)
                            .padding(end = 4.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Caption.copy(
                            color = CopyDefaultHolder.DefaultCopySecondaryColor
                        )
                    )

                    Avatar(null, AvatarSize.Small)
                }
            }

            // weight(1f) gives this body all the height the header and footer leave, so short or
            // long text never moves the footer row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                // title
                Text(
                    text = data.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SubheadlineTextScope.Bold
                )

                // maxLines comes from componentData, which is how the options show more or less of
                // the description.
                Spacer(modifier = Modifier.height(8.dp))

                // review text
                Text(
                    text = data.description,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = componentData.descriptionMaxLines,
                    style = SubheadlineTextScope.Regular
                )

                // The breakdown is drawn only for ReviewList, and any other option hides it. When
                // the list is empty, the 8dp spacer still appears above an empty Column.
                if (componentData == ExpandOption.ReviewList) {
                    Spacer(modifier = Modifier.height(8.dp))

                    // service - rating map
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Each entry in userReviewRatings becomes one row, in list order.
                        data.userReviewRatings.forEach {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The label gets a colon, so an entry labelled "Quality" shows as
                                // "Quality:".
                                Text(
                                    text = "${it.label}:",
                                    style = SubheadlineTextScope.Regular
                                )

                                // padding(4.dp) on an empty Spacer applies to every side, which
                                // makes a gap 8dp wide between the label and the star.
                                Spacer(modifier = Modifier.padding(4.dp))

                                Icon(
                                    imageVector = MeteorIcons.RatingStarSolid,
                                    contentDescription = "Rating Star",
                                    modifier = Modifier.size(8.dp),
                                    tint = RadiusTokens.RatingCopyColor,
                                )

                                // The same rule gives a 4dp gap before the score.
                                Spacer(modifier = Modifier.padding(2.dp))

                                // ratingScore is already a string and is shown as given, with no
                                // formatting.
                                Text(
                                    text = it.ratingScore,
                                    color = CopyDefaultHolder.DefaultCopySecondaryColor
                                )
                            }
                        }
                    }
                }
            }

            // Fixed gap between the body, whose height varies, and the footer.
            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the link text is clickable, not the whole row. The tap passes back the
                // review this card shows.
                Box {
                    Text(
                        text = componentData.text,
                        modifier = Modifier.clickable(onClick = { onExpandReviewClicked(data) }),
                        style = SubheadlineTextScope.Underline.copy(
                            color = ShapeTokens.EnabledLinkColor
                        )
                    )
                }

                // reviewDate is shown exactly as supplied and is cut to a single line.
                Text(
                    text = data.reviewDate,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FootnoteTextScope.Regular.copy(
                        color = CopyDefaultHolder.DefaultCopySecondaryColor
                    )
                )
            }
        }
    }
}
