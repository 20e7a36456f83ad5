package app.theme

import app.theme2.DefaultBackgroundColors
import app.theme2.DefaultBrandScaleColors
import app.theme2.DefaultFeedbackColors
import app.theme2.DefaultMiscColors
import app.theme2.DefaultSecondaryColors
import app.theme2.DefaultSurfaceColors
import app.theme2.DefaultTransactionalColors
import app.theme2.DefaultTypeColors
import app.theme2.GhostButtonColorsHolder
import app.theme2.SecondaryBrandColorsHolder
import app.theme2.ThemeFontsSource
import app.theme2.ThemeMotionSource

/**
 * Each accessor returns the shared defaults instance of the app.theme2 holder on its right. It
 * does not build a copy, so it sees whatever AppTheme last set through applyTheme.
 */
internal fun getElevationScheme() = ThemeFontsSource.defaults

internal fun getMotionScheme() = GhostButtonColorsHolder.defaults

/**
 * DefaultBackgroundColors is not among the holders AppTheme calls applyTheme on.
 */
internal fun getBorderScheme() = DefaultBackgroundColors.defaults

internal fun getContentColors() = DefaultTypeColors.defaults

internal fun getSpacingScheme() = DefaultMiscColors.defaults

internal fun getFontFamilies() = DefaultBrandScaleColors.defaults

internal fun getOpacityScheme() = SecondaryBrandColorsHolder.defaults

internal fun getShapeScheme() = DefaultSurfaceColors.defaults

internal fun getTypographyScheme() = DefaultSecondaryColors.defaults

internal fun getSizeScheme() = DefaultTransactionalColors.defaults

internal fun getColorScheme() = DefaultFeedbackColors.defaults

internal fun getIconColors() = ThemeMotionSource.defaults
