/*
 * Shares one GhostButtonColors with light defaults; applyTheme on it affects all readers.
 */
package app.theme2

internal object GhostButtonColorsHolder {
    val defaults: GhostButtonColors = GhostButtonColors()
}
