/*
 * Shares one BrandColors3 built with light defaults, so applyTheme on it affects every reader.
 */
package app.theme2

internal object BrandColorsHolder {
    val defaults: BrandColors3 = BrandColors3()
}
