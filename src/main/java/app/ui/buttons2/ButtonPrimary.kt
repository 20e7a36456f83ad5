/*
 * Builds the primary button by choosing its color tokens from the enabled flag and passing them,
 * with every other argument, to the shared Button composable. Nothing is remembered, so the colors
 * are rebuilt on each recomposition.
 */
package app.ui.buttons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.colors.BaseHolder
import app.ui.colors.SurfaceTokenGroupA
import app.ui.colors.ThemeTokenGroupK
import app.ui.colors.disabledButtonColorFour
import app.ui.colors.disabledButtonColorOne
import app.ui.colors.disabledButtonColorTwo
import app.ui.colors.enabledButtonColorOne
import app.ui.colors.enabledButtonColorThree
import app.ui.colors.enabledButtonColorTwo

/**
 * With the defaults this is an enabled, full-width, not-loading button of size ButtonSizes.Small.
 */
@Composable
fun ButtonPrimary(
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
    // The arguments are positional. Only the first and fourth follow enabled, and the fifth is
    // always the enabled token. For example, enabled=false puts disabledButtonColorTwo and
    // disabledButtonColorFour in those two slots.
    val colors = ButtonColors(
        if (enabled) SurfaceTokenGroupA.enabledButtonColorTwo else SurfaceTokenGroupA.disabledButtonColorTwo,
        BaseHolder.enabledButtonColorOne,
        BaseHolder.disabledButtonColorOne,
        if (enabled) ThemeTokenGroupK.enabledButtonColorThree else ThemeTokenGroupK.disabledButtonColorFour,
        ThemeTokenGroupK.enabledButtonColorThree,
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
