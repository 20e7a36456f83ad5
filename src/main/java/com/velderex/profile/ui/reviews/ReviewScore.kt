/*
 * Draws one row holding a five-star rating bar with 12 dp stars and, when there is one, the
 * review's time text beside it in secondary footnote style. The rating is converted to Double for
 * RatingBar, with filled stars in the Enabled colour and empty stars in the Default colour.
 */
package com.velderex.profile.ui.reviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.colors.StarRatingScope
import app.ui.colors.Default
import app.ui.colors.Enabled
import app.ui.fonts.FootnoteTextStyles
import com.velderex.profile.ui.reviews.viewmodel.ReviewItem
import rating.RatingBar

@Composable
fun ReviewScore(data: ReviewItem) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // maxStars fixes the scale at five, and RatingBar decides how a fractional rating is
        // drawn.
        RatingBar(
            rating = data.rating.toDouble(),
            maxStars = 5,
            filledColor = StarRatingScope.Enabled,
            emptyColor = StarRatingScope.Default,
            starSize = 12.dp,
            spacing = 2.dp
        )

        // When timeAgo is null, the row holds only the stars, and no gap is added after them.
        data.timeAgo?.let { time ->
            Text(
                text = time,
                color = CopyColors.DefaultCopySecondaryColor,
                style = FootnoteTextStyles.Regular
            )
        }
    }
}
