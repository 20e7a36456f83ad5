package app.theme2

/**
 * Shared instance with no applyTheme, so identical in both themes.
 */
val defaultBrandAccentColors = BrandAccentColors()
