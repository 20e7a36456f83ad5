/*
 * Builds the secondary button the same way as the primary one, but from a different set of color
 * tokens. The enabled flag picks the variants, and the rest of the arguments are forwarded
 * unchanged to Button.
 */
package app.ui.buttons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.colors.AdLocationData
import app.ui.colors.ColorSlot
import app.ui.colors.ThemeTokenGroupO
import app.ui.colors.disabledButtonColorFive
import app.ui.colors.disabledButtonColorSeven
import app.ui.colors.disabledButtonColorSix
import app.ui.colors.enabledButtonColorFive
import app.ui.colors.enabledButtonColorFour
import app.ui.colors.enabledButtonColorSix

/**
 * With the defaults this is an enabled, full-width, not-loading button of size ButtonSizes.Small.
 */
@Composable
fun ButtonSecondary(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    leadingIcon: ImageVector? = null,
    trailingIcon: ImageVector? = null,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    isCompact: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    sizes: ButtonSizes = ButtonSizes.Small
) {
    // The arguments are positional. The first and fourth follow enabled, the second and third pass
    // both variants, and the fifth stays enabledButtonColorSix. For example, enabled=false gives
    // AdLocationData.disabledButtonColorSix and ColorSlot.disabledButtonColorSeven.
    val colors = ButtonColors(
        if (enabled) AdLocationData.enabledButtonColorFive else AdLocationData.disabledButtonColorSix,
        ThemeTokenGroupO.enabledButtonColorFour,
        ThemeTokenGroupO.disabledButtonColorFive,
        if (enabled) ColorSlot.enabledButtonColorSix else ColorSlot.disabledButtonColorSeven,
        ColorSlot.enabledButtonColorSix,
    )
    // A compact button is as wide as its content; a loading one shows the progress indicator.
    Button(
        onClick,
        text,
        colors,
        modifier,
        leadingIcon,
        trailingIcon,
        enabled,
        fullWidth = !isCompact,
        loading = isLoading,
        textOverflow = maxLines,
        buttonSize = sizes
    )
}
