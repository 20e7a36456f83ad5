/*
 * Gives the app.theme package internal shortcuts to theme2 holders, which AppTheme's palettes and
 * AppTypography's styles read from. Each function simply returns its holder; getBorderScheme is
 * the one whose target, defaultBrandAccentColors, gets no applyTheme call in AppTheme.
 */
package app.theme

import app.theme2.defaultBrandAccentColors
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
 * AppTheme reads brand500 from this for both Material palettes.
 */
internal fun getElevationScheme() = ThemeFontsSource.defaults

internal fun getMotionScheme() = GhostButtonColorsHolder.defaults

internal fun getBorderScheme() = defaultBrandAccentColors

/**
 * AppTypography reads typePrimary from this when it builds each style.
 */
internal fun getContentColors() = DefaultTypeColors

internal fun getSpacingScheme() = DefaultMiscColors

internal fun getFontFamilies() = DefaultBrandScaleColors

internal fun getOpacityScheme() = SecondaryBrandColorsHolder.defaults

internal fun getShapeScheme() = DefaultSurfaceColors

internal fun getTypographyScheme() = DefaultSecondaryColors

internal fun getSizeScheme() = DefaultTransactionalColors

internal fun getColorScheme() = DefaultFeedbackColors

internal fun getIconColors() = ThemeMotionSource.defaults
