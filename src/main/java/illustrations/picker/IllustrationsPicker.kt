package illustrations.picker

import androidx.annotation.DrawableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.resourceToImageVector

/**
 * Composable so it can be called during composition; the returned vector depends on resourceId
 * alone.
 */
@Composable
fun pickIllustration(
    @DrawableRes resourceId: Int,
    suffix: Int
): ImageVector {
    isSystemInDarkTheme()

    return resourceId.resourceToImageVector()
}
