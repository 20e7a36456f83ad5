/*
 * Keeps six brand-scale colors that start at the light palette's values and are replaced in place
 * by applyTheme. It copies Shade1 to Shade6 of the chosen palette into brand100 to brand600, in
 * order. Only brand100 and brand500 can be read from outside.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class BrandScaleColors(
    brand100: Color = LightBrandScalePalette.Shade1,
    brand200: Color = LightBrandScalePalette.Shade2,
    brand300: Color = LightBrandScalePalette.Shade3,
    brand400: Color = LightBrandScalePalette.Shade4,
    brand500: Color = LightBrandScalePalette.Shade5,
    brand600: Color = LightBrandScalePalette.Shade6
) {
    // Variables
    var brand100 = brand100
        private set
    private var brand200 = brand200
    private var brand300 = brand300
    private var brand400 = brand400
    var brand500 = brand500
        private set
    private var brand600 = brand600


    /**
     * true selects DarkBrandScalePalette, and false restores the LightBrandScalePalette values the
     * constructor defaults use. Example: applyTheme(true) gives brand100 the value the light
     * palette assigns to brand600.
     */
    fun applyTheme(isDarkTheme: Boolean) {
        when {
            isDarkTheme -> DarkBrandScalePalette.apply {
                brand100 = Shade1
                brand200 = Shade2
                brand300 = Shade3
                brand400 = Shade4
                brand500 = Shade5
                brand600 = Shade6
            }

            else -> LightBrandScalePalette.apply {
                brand100 = Shade1
                brand200 = Shade2
                brand300 = Shade3
                brand400 = Shade4
                brand500 = Shade5
                brand600 = Shade6
            }
        }
    }
    private object LightBrandScalePalette {
        val Shade1 = Color(0xFFFEEAEF)
        val Shade2 = Color(0xFFFDC9D3)
        val Shade3 = Color(0xFFED939C)
        val Shade4 = Color(0xFFEE4055)
        val Shade5 = Color(0xFFE4143A)
        val Shade6 = Color(0xFFB70020)

    }

    /**
     * Dark values repeat: Shade1 equals Shade2, and Shade3 through Shade5 are equal, so brand300,
     * brand400 and brand500 match in dark mode.
     */
    private object DarkBrandScalePalette {
        val Shade1 = Color(0xFFB70020)
        val Shade2 = Color(0xFFB70020)
        val Shade3 = Color(0xFFE4143A)
        val Shade4 = Color(0xFFE4143A)
        val Shade5 = Color(0xFFE4143A)
        val Shade6 = Color(0xFFEE4055)

    }
}
