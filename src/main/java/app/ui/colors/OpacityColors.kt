package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Page background behind loading and error content: the default surface-theme colour. */
val OpacityTokens.Default: Color
    @Composable get() = SurfaceTheme.Default
