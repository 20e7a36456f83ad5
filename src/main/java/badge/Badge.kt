package badge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import app.icons.MeteorIcons
import app.icons.ProtectionShieldStar
import app.icons.Trophy
import app.ui.colors.BadgeHolder
import app.ui.colors.MotionTokens
import app.ui.colors.PositiveBadgeBorderColor
import app.ui.colors.PositiveBadgeIconColor
import app.ui.colors.PositiveBadgeTextColor
import app.ui.colors.SwitchStyle
import app.ui.colors.TypographyTokens
import colors.positiveBadgeColor

/**
 * A badge component.
 *
 * @param badge Badge icon.
 * @param size The size of the badge.
 * @param colors The colors of the badge components.
 * @param modifier The [Modifier] to be applied to this layout node.
 * @param contentDescription Badge name.
 */
@Composable
fun Badge(
    badge: ImageVector,
    size: ComponentSize,
    colors: BadgeColors,
    modifier: Modifier = Modifier,
    contentDescription: String = "Badge",
) {
    // Background and border come before padding so both fill the whole circle. The border takes no
    // space, so the diameter is size.icon plus twice size.padding, e.g. 16 dp + 2 × 4 dp = 24 dp.
    Box(
        modifier = modifier
            .background(
                color = colors.background,
                shape = CircleShape,
            )
            .border(
                width = size.border,
                color = colors.border,
                shape = CircleShape,
            )
            .padding(size.padding),
        contentAlignment = Alignment.Center,
    ) {
        // The test tag lets UI tests find the icon; contentDescription is what accessibility
        // services read.
        Icon(
            modifier = Modifier
                .size(size.icon)
                .testTag("badgeIcon"),
            imageVector = badge,
            contentDescription = contentDescription,
            tint = colors.icon,
        )
    }
}

/**
 * @param modifier The [Modifier] to be applied to this layout node.
 * @param badge Badge icon, defaults to [MeteorIcons.Trophy].
 * @param size The size of the badge, defaults to [ComponentSize.Small].
 * @param colors The colors of this badge component; the positive badge colours are used when null.
 * @param contentDescription Badge name, defaults to "Trophy".
 */
@Composable
fun BadgePrimary(
    modifier: Modifier = Modifier,
    badge: ImageVector = MeteorIcons.Trophy,
    size: ComponentSize = ComponentSize.Small,
    colors: BadgeColors? = null,
    contentDescription: String = "Trophy",
) {
    // Without colors, the border uses the positive text colour instead of defaulting to the
    // background.
    Badge(
        badge = badge,
        size = size,
        modifier = modifier,
        colors = colors ?: BadgeColors(
            background = MotionTokens.positiveBadgeColor,
            icon = SwitchStyle.PositiveBadgeIconColor,
            border = TypographyTokens.PositiveBadgeTextColor,
        ),
        contentDescription = contentDescription,
    )
}

/**
 * @param modifier The [Modifier] to be applied to this layout node.
 * @param badge Badge icon, defaults to [MeteorIcons.ProtectionShieldStar].
 * @param size The size of the badge, defaults to [ComponentSize.Small].
 * @param colors The colors of this badge component; the positive badge colours are used when null.
 * @param contentDescription Badge name, defaults to "ProtectionShieldStar".
 */
@Composable
fun BadgeSecondary(
    modifier: Modifier = Modifier,
    badge: ImageVector = MeteorIcons.ProtectionShieldStar,
    size: ComponentSize = ComponentSize.Small,
    colors: BadgeColors? = null,
    contentDescription: String = "ProtectionShieldStar",
) {
    // Without colors, the icon takes the positive border colour and the border defaults to the
    // background, so no separate ring shows.
    Badge(
        badge = badge,
        size = size,
        modifier = modifier,
        colors = colors ?: BadgeColors(
            background = MotionTokens.positiveBadgeColor,
            icon = BadgeHolder.PositiveBadgeBorderColor,
        ),
        contentDescription = contentDescription,
    )
}
