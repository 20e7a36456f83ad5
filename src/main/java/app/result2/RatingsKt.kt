/*
 * Draws a rating tile: a circular icon, a count badge overlapping the icon's top-end corner, and a
 * centered caption of up to two lines below. Rating passes its arguments unchanged to
 * RatingLayout, which stacks the icon area and the caption. DisplayIcon picks background and tint
 * colors from the icon's kind and its isPositive flag, then draws either a vector image or an
 * image loaded asynchronously from icon.getText(). CounterDot draws nothing unless the count is
 * positive.
 */
package app.result2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import androidx.compose.foundation.shape.CircleShape
import app.ui.colors.AvatarStyleFirst
import app.ui.colors.Background
import app.ui.colors.Icon
import app.ui.colors.Number
import app.ui.colors.NumberBackground
import app.ui.colors.RatingTokenGroupD
import app.ui.colors.RatingTokenGroupI
import app.ui.colors.getDefaultColor
import app.ui.fonts.FootnoteTextStyles
import app.ui.text.adjustedFontSize

@Composable
private fun RatingLayout(text: String, icon: ImageResult, count: Int, modifier: Modifier = Modifier) {
    // Min intrinsic width sizes the column to what its children minimally need, so a long caption
    // wraps into two lines instead of widening the tile.
    Column(
        modifier = modifier.width(intrinsicSize = IntrinsicSize.Min).height(intrinsicSize = IntrinsicSize.Min),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            // The larger end padding leaves room for the badge, which is aligned to the outer
            // box's top-end corner and so partly covers the icon's edge.
            Box(modifier = Modifier.padding(start = 8.dp, end = 12.dp)) {
                DisplayIcon(icon = icon)
            }
            // Counter sits on the top-end corner of the icon
            CounterDot(count = count, modifier = Modifier.align(alignment = Alignment.TopEnd))
        }
        Text(
            text = text,
            style = FootnoteTextStyles.regular,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
fun Rating(text: String, icon: ImageResult, count: Int, modifier: Modifier = Modifier) {
    RatingLayout(
        modifier = modifier,
        text = text,
        icon = icon,
        count = count
    )
}

@Composable
private fun DisplayIcon(icon: ImageResult, modifier: Modifier = Modifier, contentDescription: String = "Rating Icon") {
    // Only a vector icon with a non-null isPositive gets rating token colors and a tint; a null
    // flag or a non-vector icon falls back to the avatar default background with no tint.
    val backgroundAndContentColors = if (icon is ImageResult.Vector) {
        when (icon.isPositive) {
            true -> Pair(RatingTokenGroupI.Background, RatingTokenGroupI.Icon)
            false -> Pair(RatingTokenGroupD.Background, RatingTokenGroupD.Icon)
            null -> Pair(AvatarStyleFirst.getDefaultColor(), null)
        }
    } else {
        Pair(AvatarStyleFirst.getDefaultColor(), null)
    }

    val (backgroundColor, contentTintColor) = backgroundAndContentColors

    Box(
        modifier = modifier
            .clip(shape = CircleShape)
            .background(color = backgroundColor)
            .padding(all = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        when (icon) {
            is ImageResult.Vector -> {
                // A null tint gives no color filter, so the vector keeps its own colors.
                Image(
                    imageVector = icon.imageVector,
                    contentDescription = contentDescription,
                    colorFilter = contentTintColor?.let { ColorFilter.tint(it) }
                )
            }
            is ImageResult.Empty -> {
                // The fixed 48dp size plus 12dp padding on each side makes the circle 72dp across,
                // whatever the loaded image's size.
                AsyncImage(
                    model = icon.getText(),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(48.dp)
                )
            }
        }
    }
}

@Composable
private fun CounterDot(count: Int, modifier: Modifier = Modifier) {
    // For a count of zero or less nothing is emitted, and the outer box holds only the icon.
    if (count > 0) {
        // Worked cases: count 7 gives a 24dp dot showing "7", count 99 still fits a 24dp dot
        // showing "99", and count 150 gives a 32dp dot showing "99+".
        val dotSize = if (count > 99) 32.dp else 24.dp
        val displayText = if (count > 99) "99+" else count.toString()

        Box(
            modifier = modifier
                .size(dotSize)
                .clip(CircleShape)
                .background(RatingTokenGroupI.NumberBackground),
            contentAlignment = Alignment.Center
        ) {
            // maxLines 1 keeps the label, including "99+", on a single line inside the dot.
            Text(
                text = displayText,
                color = RatingTokenGroupI.Number,
                style = FootnoteTextStyles.badge.copy(
                    fontSize = adjustedFontSize(FootnoteTextStyles.badge.fontSize)
                ),
                maxLines = 1
            )
        }
    }
}
