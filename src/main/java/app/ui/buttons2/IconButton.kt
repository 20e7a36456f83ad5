package app.ui.buttons2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.icons.NamedIcon
import app.ui.colors.ButtonColors
import app.ui.colors.ShadeColors
import app.ui.colors.ToggleColors
import app.ui.colors.getIconButtonBackgroundColor
import app.ui.colors.getIconButtonBorderColor
import app.ui.colors.getIconButtonTintColor

/**
 * A reusable button component that displays an icon inside a circular, bordered background.
 *
 * @param modifier Modifier for the button container
 * @param onClick Action to perform when button is clicked
 * @param contentDescription Accessibility description for the icon
 * @param icon Icon to display
 * @param size Size configuration for the button
 */
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    contentDescription: String,
    icon: ImageVector,
    size: ComponentSize,
) {
    // Size comes before clip so the circle fits the container. Clip comes before clickable so the
    // press indication stays inside the circle. Every instance carries the "shareIcon" tag,
    // whatever icon it shows.
    Box(
        modifier = modifier
            .size(size.containerSize)
            .clip(CircleShape)
            .testTag("shareIcon")
            .border(1.dp, ButtonColors.getIconButtonBorderColor(), CircleShape)
            .background(ShadeColors.getIconButtonBackgroundColor(), CircleShape)
            .clickable(
                onClick = onClick
            )
    ) {
        // The icon is centred at its own size inside the larger container. Every instance carries
        // the "closeButton" tag, so tests cannot tell separate buttons apart by tag.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(size.iconSize)
                .testTag("closeButton")
                .align(Alignment.Center),
            tint = ToggleColors.getIconButtonTintColor()
        )
    }

}

@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    namedIcon: NamedIcon,
    size: ComponentSize,
) {
    // The icon's name becomes the accessibility description, so screen readers announce that name.
    IconButton(
        modifier = modifier,
        onClick = onClick,
        contentDescription = namedIcon.name,
        icon = namedIcon.imageVector,
        size = size
    )
}
