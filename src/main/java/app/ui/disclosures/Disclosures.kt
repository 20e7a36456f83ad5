package app.ui.disclosures

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.MeteorIcons
import app.icons.ProtectionShieldStar
import app.ui.colors.CardTokens
import app.ui.colors.ColorSlotFour
import app.ui.colors.ColorSlotZero
import app.ui.colors.DividerStyle
import app.ui.colors.EnabledLinkPressedColor
import app.ui.colors.EnabledLinkVisitedColor
import app.ui.colors.ThemeTokenGroupB
import app.ui.colors.ThemeTokenGroupG
import app.ui.colors.ThemeTokenGroupL
import app.ui.colors.ThemeTokenGroupP
import app.ui.colors.defaultDisclosureColorFive
import app.ui.colors.defaultDisclosureColorFour
import app.ui.colors.defaultDisclosureColorOne
import app.ui.colors.defaultDisclosureColorSix
import app.ui.colors.defaultDisclosureColorThree
import app.ui.colors.defaultDisclosureColorTwo

/**
 * Primary variant: colour slots One to Three plus the pressed link colour. It exposes no icon
 * parameter, and its title may be null. Everything else passes straight through, with enabled
 * defaulting to false.
 */
@Suppress("TopLevelComposableFunctions")
@Composable
fun DisclosurePrimary(
    title: String?,
    description: String?,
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
        label = title,
        text = description,
        contentDescription = contentDescription,
        colors = DisclosureColors(
            ThemeTokenGroupB.defaultDisclosureColorOne,
            ThemeTokenGroupG.defaultDisclosureColorTwo,
            ThemeTokenGroupL.defaultDisclosureColorThree,
            CardTokens.EnabledLinkPressedColor,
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
 * Secondary variant: slots Four to Six plus the visited link colour. The title is required here.
 * The icon defaults to the shield star, but callers may pass null.
 */
@Suppress("TopLevelComposableFunctions")
@Composable
fun DisclosureSecondary(
    title: String,
    description: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    icon: ImageVector? = MeteorIcons.ProtectionShieldStar,
    expanded: Boolean = false,
    enabled: Boolean = false,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    onValueChange: ((String) -> Unit)? = null,
) {
    // This matches the primary call except for the colours and the icon, so a parameter added to
    // one should be threaded through the other as well.
    DisclosureContent.render(
        label = title,
        text = description,
        contentDescription = contentDescription,
        colors = DisclosureColors(
            ThemeTokenGroupP.defaultDisclosureColorFour,
            ColorSlotZero.defaultDisclosureColorFive,
            ColorSlotFour.defaultDisclosureColorSix,
            DividerStyle.EnabledLinkVisitedColor,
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
