/*
 * Holds one shared BackgroundColors, built with no arguments on first use.
 */
package app.theme2

internal object ThemeMotionSource {

    val defaults: BackgroundColors = BackgroundColors()
}
