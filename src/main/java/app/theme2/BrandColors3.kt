/*
 * Stores six brand color shades in private mutable fields, which start from the light palette or
 * from constructor arguments. applyTheme swaps all six at once to one of the private palette
 * objects below, so the state follows whichever theme was applied last.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class BrandColors3(
    brand100: Color = LightBrandPalette.brand100,
    brand200: Color = LightBrandPalette.brand200,
    brand300: Color = LightBrandPalette.brand300,
    brand400: Color = LightBrandPalette.brand400,
    brand500: Color = LightBrandPalette.brand500,
    brand600: Color = LightBrandPalette.brand600,
) {
    /**
     * No getter exposes these six fields, so they change only through the constructor and
     * applyTheme.
     */
    private var brand100: Color = brand100
    private var brand200: Color = brand200
    private var brand300: Color = brand300
    private var brand400: Color = brand400
    private var brand500: Color = brand500
    private var brand600: Color = brand600

    /**
     * Every shade is overwritten, so constructor colors do not survive: BrandColors3(brand100 =
     * Color.Red).applyTheme(false) leaves brand100 at the light palette value, not red.
     */
    fun applyTheme(darkTheme: Boolean) {
        if (darkTheme) {
            brand100 = DarkBrandPalette.brand100
            brand200 = DarkBrandPalette.brand200
            brand300 = DarkBrandPalette.brand300
            brand400 = DarkBrandPalette.brand400
            brand500 = DarkBrandPalette.brand500
            brand600 = DarkBrandPalette.brand600
        } else {
            brand100 = LightBrandPalette.brand100
            brand200 = LightBrandPalette.brand200
            brand300 = LightBrandPalette.brand300
            brand400 = LightBrandPalette.brand400
            brand500 = LightBrandPalette.brand500
            brand600 = LightBrandPalette.brand600
        }
    }
}

private object LightBrandPalette {
    val brand100: Color = Color(0xFFB9D8E4)
    val brand200: Color = Color(0xFF74A0B1)
    val brand300: Color = Color(0xFF3D778B)
    val brand400: Color = Color(0xFF235565)
    val brand500: Color = Color(0xFF164250)
    val brand600: Color = Color(0xFF032D39)
}

/**
 * Dark shades repeat: brand100 and brand200 share one value and brand300 through brand500 share
 * another, so the dark theme yields three distinct colors.
 */
private object DarkBrandPalette {
    val brand100: Color = Color(0xFF007DA8)
    val brand200: Color = Color(0xFF007DA8)
    val brand300: Color = Color(0xFF00A2CD)
    val brand400: Color = Color(0xFF00A2CD)
    val brand500: Color = Color(0xFF00A2CD)
    val brand600: Color = Color(0xFF59C6E0)
}
