package app.ui.buttons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.colors.ColorSlot
import app.ui.colors.ThemeTokenGroupO
import app.ui.colors.ThemeTokenGroupW
import app.ui.colors.getDisabledButtonColorFive
import app.ui.colors.getDisabledButtonColorSeven
import app.ui.colors.getDisabledButtonColorSix
import app.ui.colors.getEnabledButtonColorFive
import app.ui.colors.getEnabledButtonColorFour
import app.ui.colors.getEnabledButtonColorSix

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
    // Only the first and fourth colours follow `enabled`. The second and third always pass both
    // the enabled and disabled variants, and the fifth is always the enabled variant, whatever
    // `enabled` is.
    val colors = ButtonColors(
        if (enabled) ThemeTokenGroupW.getEnabledButtonColorFive() else ThemeTokenGroupW.getDisabledButtonColorSix(),
        ThemeTokenGroupO.getEnabledButtonColorFour(),
        ThemeTokenGroupO.getDisabledButtonColorFive(),
        if (enabled) ColorSlot.instance.getEnabledButtonColorSix() else ColorSlot.instance.getDisabledButtonColorSeven(),
        ColorSlot.instance.getEnabledButtonColorSix(),
    )
    // Arguments are positional, so they must follow Button's parameter order; swapping `enabled`,
    // `isLoading` or `isCompact` would still compile.
    Button(
        onClick,
        text,
        colors,
        modifier,
        leadingIcon,
        trailingIcon,
        enabled,
        isLoading,
        isCompact,
        maxLines,
        sizes
    )
}
