/*
 * Holds one shared BrandColors2, built with no arguments on first use.
 */
package app.theme2

internal object ThemeFontsSource {

    val defaults: BrandColors2 = BrandColors2()
}
