/*
 * Draws a compact, rounded caption chip that shows the given text upper-cased, with the disabled
 * border colour and the secondary text colour.
 */
package addon.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.colors.BorderColors
import app.ui.colors.CopyColors
import app.ui.colors.disabledBorder
import app.ui.fonts.captionTextStyle

@Composable
fun AddOnDisabledLabel(
    text: String,
    modifier: Modifier = Modifier,
) {
    // One shape feeds both border and clip, so the outline and the clipped area keep the same 8dp
    // corners.
    val shape = RoundedCornerShape(8.dp)

    Box(
        modifier = modifier
            .border(1.dp, BorderColors.disabledBorder(), shape)
            .clip(shape)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // Upper-casing here means callers may pass the text in any case.
        Text(
            text = text.uppercase(),
            color = CopyColors.copyDefaultCopySecondaryColor(),
            style = captionTextStyle()
        )
    }
}
