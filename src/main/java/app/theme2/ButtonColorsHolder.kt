/*
 * Shares one ButtonColors2 with light defaults; applyTheme on it changes it for every user.
 */
package app.theme2

internal object ButtonColorsHolder {
    val defaults: ButtonColors2 = ButtonColors2()
}
