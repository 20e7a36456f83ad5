package ads4

import androidx.compose.material.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import app.icons.MeteorIcons
import app.icons.resourceToImageVector
import app.theme.ThemeAccessors
import com.ebay.app.R

/** The no-network marker an article card shows when its image cannot be loaded. */
val MeteorIcons.NoNetworkMarker: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ils_network_connectivity_light)

/** The muted fill of an icon that stands in for content that failed to load. */
val MeteorIcons.BrokenErrorFillColor: Color
    @Composable get() = ThemeAccessors.iconColors.disabled()

/** One status icon at the given size and tint, e.g. in place of an image that failed to load. */
@Composable
fun ReactiveIcons(icon: ImageVector, iconSize: Dp, iconTint: Color, modifier: Modifier = Modifier) {
    Icon(imageVector = icon, contentDescription = null, modifier = modifier.size(iconSize), tint = iconTint)
}
