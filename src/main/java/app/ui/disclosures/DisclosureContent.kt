/*
 * Draws a disclosure box as a Row coloured from DisclosureColors, whose expanded state belongs to
 * the caller. render never stores that state. It reports the wanted next value through
 * onExpandedChange and shows the body text only once the caller passes expanded back as true.
 */
package app.ui.disclosures

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.fonts.Bold
import app.ui.fonts.BodyTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular

/**
 * The box both disclosure variants draw: an optional icon, then the bold label and the text, on the
 * variant's background inside its border. With an expand handler the text shows only while
 * expanded, and a tap (when enabled) toggles it; onAction also runs on that tap.
 */
internal object DisclosureContent {

    @Composable
    fun render(
        label: String?,
        text: String?,
        contentDescription: String?,
        colors: DisclosureColors,
        modifier: Modifier = Modifier,
        icon: ImageVector? = null,
        expanded: Boolean = false,
        enabled: Boolean = false,
        onExpandedChange: ((Boolean) -> Unit)? = null,
        onAction: (() -> Unit)? = null,
        onValueChange: ((String) -> Unit)? = null,
    ) {
        val shape = RoundedCornerShape(8.dp)
        // Taps are taken only when enabled and at least one handler exists. With enabled false, a
        // supplied onExpandedChange is never called, so the text stays as the expanded argument
        // sets it.
        val clickable = enabled && (onExpandedChange != null || onAction != null)
        // Modifier order matters here. clip precedes background so the fill takes the rounded
        // shape, and padding comes last so the tappable and described area includes the padding.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clip(shape)
                .background(colors.background)
                .border(1.dp, colors.border, shape)
                .then(
                    if (clickable) {
                        // The toggle request goes out before onAction. For example, with expanded
                        // false a tap calls onExpandedChange(true) and then onAction().
                        Modifier.clickable {
                            onExpandedChange?.invoke(!expanded)
                            onAction?.invoke()
                        }
                    } else {
                        Modifier
                    }
                )
                .semantics { if (contentDescription != null) this.contentDescription = contentDescription }
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The icon has no description of its own; the Row's semantics carries
            // contentDescription, which is set only when it is non-null.
            icon?.let { Icon(it, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.text) }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                label?.let { Text(it, color = colors.text, style = BodyTextScope.Bold) }
                // Without an expand handler the text always shows when present; with one, it shows
                // only while expanded is true.
                if (text != null && (expanded || onExpandedChange == null)) {
                    Text(text, color = colors.text, style = FootnoteTextScope.Regular)
                }
            }
        }
    }
}
