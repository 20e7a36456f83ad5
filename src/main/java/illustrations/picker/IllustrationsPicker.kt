package illustrations.picker

import androidx.annotation.DrawableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.resourceToImageVector

/**
 * Composable so it can be called during composition; the dark variant is used while the system is
 * in dark theme, the light one otherwise.
 */
@Composable
fun pickIllustration(
    @DrawableRes lightThemeIllustration: Int,
    @DrawableRes darkThemeIllustration: Int
): ImageVector {
    val resourceId = if (isSystemInDarkTheme()) darkThemeIllustration else lightThemeIllustration

    return resourceToImageVector(resourceId)
}
