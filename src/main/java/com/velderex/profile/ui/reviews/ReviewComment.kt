/*
 * Shows a review's text either clipped to three lines with an ellipsis or in full, choosing by
 * data.isReported, and adds a Read more or Read less link when the text runs past three lines. A
 * hidden copy of the text is laid out with no line limit so that its line count can be read. That
 * count decides whether the link appears and what the animated line limit targets. Tapping the
 * link only calls onReadMore; isReported is not changed here, so the other state shows only after
 * the caller passes new data.
 */
package com.velderex.profile.ui.reviews

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.colors.EnabledLinkColor
import app.ui.colors.ShapeTokens
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import com.velderex.profile.ui.reviews.viewmodel.ReviewItem

@Composable
fun ReviewComment(
    data: ReviewItem,
    onReadMore: (() -> Unit)?
) {
    // A null reviewText ends the composable early, so nothing at all is drawn for that review.
    val text = data.reviewText ?: return

    // Detect line count for Read More toggle
    var lineCount by remember { mutableIntStateOf(Int.MAX_VALUE) }

    // Hidden measurement text
    Box(modifier = Modifier.height(0.dp)) {
        // Sits inside a zero-height Box so it takes no visible space while onTextLayout reports
        // the full line count; until that first layout, lineCount stays at Int.MAX_VALUE, so
        // showReadMore starts out true.
        Text(
            text = text,
            style = FootnoteTextStyles.Regular,
            maxLines = Int.MAX_VALUE,
            onTextLayout = { lineCount = it.lineCount }
        )
    }

    // With a five-line text, the expanded state targets 5 and the collapsed state targets 3.
    val maxLines = if (data.isReported) lineCount else 3
    val animatedMaxLines by animateIntAsState(
        targetValue = maxLines,
        animationSpec = tween(300),
        label = "maxLines"
    )
    // Texts of one to three lines give false here, so short reviews show no link.
    val showReadMore = lineCount > 3

    // animateContentSize smooths the height change when the text switches between clipped and
    // full.
    Column(
        modifier = Modifier.animateContentSize(tween(300)),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Visible text with dynamic maxLines
        if (data.isReported) {
            Text(
                text = text,
                style = FootnoteTextStyles.Regular,
                color = CopyColors.Default
            )
        } else {
            Text(
                text = text,
                style = FootnoteTextStyles.Regular,
                color = CopyColors.Default,
                maxLines = animatedMaxLines,
                overflow = TextOverflow.Ellipsis
            )
        }

        if (showReadMore) {
            // The link is still drawn when onReadMore is null, but it is not clickable then.
            Text(
                text = if (data.isReported) "Read less" else "Read more",
                style = SubheadlineTextStyles.Underline,
                color = ShapeTokens.EnabledLinkColor,
                modifier = Modifier.clickable(enabled = onReadMore != null) {
                    onReadMore?.invoke()
                }
            )
        }
    }
}
