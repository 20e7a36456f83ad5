/*
 * Draws a one-row header bar with the title at the left, an optional info icon beside it, and a
 * subtitle chip pushed to the right edge. Every child sits in a single Row that centres items
 * vertically, so icon, title and chip line up whatever their heights.
 */
package app.landanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupB
import app.theme.ThemeAccessors
import com.ebay.app.syi.R

@Composable
/**
 * @param title First title corner left
 * @param subtitle Nullable - Sub Title that is right aligned
 * @param onInfoClick Optional action for the info icon that follows the title
 */
fun LandaNorHeader(title: String, subtitle: String?, onInfoClick: (() -> Unit)?) {
    Row(
        Modifier
            .background(ThemeAccessors.iconColors.background)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title, style = TextStyleGroupA.textStyleA,
        )

        // This 8dp gap is placed even when no info icon is shown, so the title keeps the same
        // trailing space either way.
        Spacer(Modifier.width(8.dp))

        // The icon appears only when a click action is passed; a null action removes it entirely
        // rather than showing an inactive icon.
        if (onInfoClick != null) {
            Icon(
                ImageVector.vectorResource(id = R.drawable.ic_info),
                contentDescription = "info",
                Modifier
                    .size(16.dp)
                    .clickable(onClick = onInfoClick)
            )
        }

        // The weighted spacer takes all leftover width in the Row, which pushes the chip box to
        // the far right.
        Spacer(Modifier.weight(1f))

        // The chip's rounded surface background and padding are emitted regardless of subtitle;
        // only the Text inside depends on it.
        Box(
            modifier = Modifier
                .background(
                    color = ThemeAccessors.colorScheme.surface, shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            subtitle?.let {
                // The text colour is fixed to white here instead of coming from the theme, so it
                // is drawn over the surface colour above.
                Text(it, style = TextStyleGroupB.textStyleB, color = Color.White)
            }
        }
    }
}
