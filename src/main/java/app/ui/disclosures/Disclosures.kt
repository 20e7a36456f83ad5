package app.ui.disclosures

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.MeteorIcons
import app.icons.getProtectionShieldStar
import app.ui.colors.ColorSlotFive
import app.ui.colors.ColorSlotFour
import app.ui.colors.ColorSlotOne
import app.ui.colors.ColorSlotSix
import app.ui.colors.ColorSlotThree
import app.ui.colors.ColorSlotTwo
import app.ui.colors.LinkColors
import app.ui.colors.SecondaryLinkColors
import app.ui.colors.getDefaultDisclosureColorFive
import app.ui.colors.getDefaultDisclosureColorFour
import app.ui.colors.getDefaultDisclosureColorOne
import app.ui.colors.getDefaultDisclosureColorSix
import app.ui.colors.getDefaultDisclosureColorThree
import app.ui.colors.getDefaultDisclosureColorTwo
import app.ui.colors.getEnabledLinkPressedColor
import app.ui.colors.getEnabledLinkVisitedColor

/**
 * Primary variant: colour slots One to Three plus the pressed link colour. It exposes no icon
 * parameter, and its label may be null. Everything else passes straight through, with enabled
 * defaulting to false.
 */
@Suppress("TopLevelComposableFunctions")
@Composable
fun DisclosurePrimary(
    label: String?,
    text: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    expanded: Boolean = false,
    enabled: Boolean = false,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    onValueChange: ((String) -> Unit)? = null,
) {
    // The icon is left at the content's own default
    DisclosureContent.render(
        label = label,
        text = text,
        contentDescription = contentDescription,
        colors = DisclosureColors(
            ColorSlotOne.getDefaultDisclosureColorOne(),
            ColorSlotTwo.getDefaultDisclosureColorTwo(),
            ColorSlotThree.getDefaultDisclosureColorThree(),
            LinkColors.getEnabledLinkPressedColor(),
        ),
        modifier = modifier,
        expanded = expanded,
        enabled = enabled,
        onExpandedChange = onExpandedChange,
        onAction = onAction,
        onValueChange = onValueChange,
    )
}

/**
 * Secondary variant: slots Four to Six plus the visited link colour. The label is required here.
 * The icon defaults to the shield star, but callers may pass null.
 */
@Suppress("TopLevelComposableFunctions")
@Composable
fun DisclosureSecondary(
    label: String,
    text: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    icon: ImageVector? = MeteorIcons.getProtectionShieldStar(),
    expanded: Boolean = false,
    enabled: Boolean = false,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    onValueChange: ((String) -> Unit)? = null,
) {
    // This matches the primary call except for the colours and the icon, so a parameter added to
    // one should be threaded through the other as well.
    DisclosureContent.render(
        label = label,
        text = text,
        contentDescription = contentDescription,
        colors = DisclosureColors(
            ColorSlotFour.getDefaultDisclosureColorFour(),
            ColorSlotFive.getDefaultDisclosureColorFive(),
            ColorSlotSix.getDefaultDisclosureColorSix(),
            SecondaryLinkColors.getEnabledLinkVisitedColor(),
        ),
        modifier = modifier,
        icon = icon,
        expanded = expanded,
        enabled = enabled,
        onExpandedChange = onExpandedChange,
        onAction = onAction,
        onValueChange = onValueChange,
    )
}
