/*
 * Draws one review as a rounded, bordered card: a header row with reviewer info and an optional
 * report flag, then the score and, when enabled, the comment. The card keeps its expanded state in
 * the ReviewItem's isReported flag. The comment's read-more callback toggles that flag, and it
 * resets when the text is hidden.
 */
package com.velderex.profile.ui.reviews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velderex.profile.ui.reviews.viewmodel.ReviewItem
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.theme.ThemeAccessors
import app.icons.MeteorIcons
import app.icons.Flag

@Composable
fun ReviewCard(
    data: ReviewItem,
    modifier: Modifier = Modifier,
    showReviewText: Boolean = true,
    onTextClick: ((String) -> Unit)? = null,
    onReport: (() -> Unit)? = null,
    onExpand: (() -> Unit)? = null,
    onCollapse: (() -> Unit)? = null
) {
    // Keyed on showReviewText, so hiding the text clears isReported and the comment starts
    // collapsed the next time it is shown.
    LaunchedEffect(showReviewText) {
        if (!showReviewText) {
            data.isReported = false
        }
    }
    val cornerSize = 8.dp
    val spacing = 8.dp
    Column(
        modifier = modifier
            .background(ThemeAccessors.backgroundColors.surface, RoundedCornerShape(cornerSize))
            .border(1.dp, DividerColors.getDefaultColor(), RoundedCornerShape(spacing))
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.CenterVertically
        ) {
            // A click handler is passed only when reviewerId is present, and it forwards that id
            // to onTextClick; with no id, ReviewerInfo gets null.
            ReviewerInfo(data, data.reviewerId?.let {
                { onTextClick?.invoke(it) }
            })
            // The weight takes the leftover width, pushing the flag icon to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // The flag is drawn only when a report callback is supplied.
            if (onReport != null) {
                Icon(
                    imageVector = MeteorIcons.Flag,
                    contentDescription = "Report",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable { onReport.invoke() },
                    tint = CopyColors.getDefaultCopyColor(),
                )
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            ReviewScore(data)
            if (showReviewText) {
                // isReported is read before it is flipped: if it is true the comment was expanded,
                // so onCollapse runs, otherwise onExpand runs, and then the flag is inverted.
                ReviewComment(data, onReadMore = {
                    if (data.isReported) {
                        onCollapse?.invoke()
                    } else {
                        onExpand?.invoke()
                    }
                    data.isReported = !data.isReported
                })
            }
        }
    }
}
