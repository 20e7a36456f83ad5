/*
 * Emits two top-bar actions for one ad: a favorite toggle and a share button. Each hands the same
 * adDetails back to its callback. isFavorite only drives how the toggle looks, and nothing here
 * changes it. So the caller must supply the new value after onFavoriteClick for the icon and fill
 * to switch.
 */
package vip.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.ad.details.AdDetails2
import androidx.compose.foundation.shape.CircleShape
import app.theme.ThemeAccessors
import app.ui.buttons2.IconButton as ActionIconButton
import app.ui.buttons2.ComponentSize
import app.ui.colors.ButtonColors
import app.ui.colors.Enabled
import app.ui.colors.ShadeColors
import app.ui.colors.ToggleColors
import com.velderex.uicomponents.R
import app.icons.MeteorIcons
import app.icons.Share

@Composable fun VipTopBarActionIcons(
    adDetails: AdDetails2,
    isFavorite: Boolean,
    onFavoriteClick: (AdDetails2) -> Unit,
    onShareClicked: (AdDetails2) -> Unit
) {
    // This is Material's IconButton; the share action below uses the app's own IconButton,
    // imported as ActionIconButton to avoid the name clash.
    IconButton(
        onClick = { onFavoriteClick(adDetails) }
    ) {
        // The 12dp padding sits outside the 40dp square, which aspectRatio keeps square. The
        // border and fill are clipped to a circle, and the fill uses the theme's selected color
        // while favorited, otherwise ShadeColors.Enabled.
        Box(
            modifier = Modifier
                .padding(12.dp)
                .size(40.dp)
                .aspectRatio(1f)
                .border(1.dp, ButtonColors.Enabled, CircleShape)
                .background(
                if (isFavorite) ThemeAccessors.selectedColors().base()
                else ShadeColors.Enabled,
                CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // Favorited shows the solid heart tinted ShadeColors.Enabled over the selected fill.
            // Otherwise it shows the outline heart tinted ToggleColors.Enabled, both at 16dp.
            Icon(
                imageVector = ImageVector.vectorResource(
                    if (isFavorite) R.drawable.ic_love_it_solid
                    else R.drawable.ic_love_it
                ),
                contentDescription = "love it",
                modifier = Modifier.size(16.dp),
                tint = if (isFavorite) ShadeColors.Enabled
                else ToggleColors.Enabled,
            )
        }
    }

    // Uses the small component size, and a click forwards the same adDetails to onShareClicked.
    ActionIconButton(
        icon = MeteorIcons.Share,
        contentDescription = "share",
        onClick = { onShareClicked(adDetails) },
        size = ComponentSize.Small
    )
}
