/*
 * Shares one SecondaryBrandColors with light defaults; applyTheme on it is seen by every reader.
 */
package app.theme2

internal object SecondaryBrandColorsHolder {
    val defaults: SecondaryBrandColors = SecondaryBrandColors()
}
