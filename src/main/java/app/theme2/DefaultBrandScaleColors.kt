package app.theme2

/**
 * One shared instance with light defaults; calling applyTheme on it affects every reader.
 */
val DefaultBrandScaleColors = BrandScaleColors()
