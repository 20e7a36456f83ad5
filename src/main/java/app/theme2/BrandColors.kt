/*
 * Keeps an eight-step brand scale, brand100 to brand800, seeded from the light palette or from
 * caller values. applyTheme overwrites all eight from the light or dark palette. Both palettes
 * hold identical values, so a switch only matters for an instance built with custom colors, which
 * it resets. brand400, brand500, brand600 and brand800 are readable outside; the rest are private.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class BrandColors(
    brand100: Color = LightPalette.brand100,
    brand200: Color = LightPalette.brand200,
    brand300: Color = LightPalette.brand300,
    brand400: Color = LightPalette.brand400,
    brand500: Color = LightPalette.brand500,
    brand600: Color = LightPalette.brand600,
    brand700: Color = LightPalette.brand700,
    brand800: Color = LightPalette.brand800,
) {
    private var brand100: Color = brand100
    private var brand200: Color = brand200
    private var brand300: Color = brand300

    var brand400: Color = brand400
        private set
    var brand500: Color = brand500
        private set
    var brand600: Color = brand600
        private set

    private var brand700: Color = brand700
    var brand800: Color = brand800
        private set

    /**
     * Both branches assign every step, so after any call the whole scale comes from one palette,
     * whatever the constructor received.
     */
    fun applyTheme(isDark: Boolean) {
        if (isDark) {
            brand100 = DarkPalette.brand100
            brand200 = DarkPalette.brand200
            brand300 = DarkPalette.brand300
            brand400 = DarkPalette.brand400
            brand500 = DarkPalette.brand500
            brand600 = DarkPalette.brand600
            brand700 = DarkPalette.brand700
            brand800 = DarkPalette.brand800
        } else {
            brand100 = LightPalette.brand100
            brand200 = LightPalette.brand200
            brand300 = LightPalette.brand300
            brand400 = LightPalette.brand400
            brand500 = LightPalette.brand500
            brand600 = LightPalette.brand600
            brand700 = LightPalette.brand700
            brand800 = LightPalette.brand800
        }
    }

    private object LightPalette {
        val brand100 = Color(0xFFF4E8EF)
        val brand200 = Color(0xFFD8CAD5)
        val brand300 = Color(0xFF9E8599)
        val brand400 = Color(0xFF74516F)
        val brand500 = Color(0xFF573D56)
        val brand600 = Color(0xFF36263B)
        val brand700 = Color(0xFF302134)
        val brand800 = Color(0xFF251A29)
    }

    /**
     * Holds the same values as LightPalette, entry for entry; the two themes get different brand
     * colors only if one palette is edited without the other.
     */
    private object DarkPalette {
        val brand100 = Color(0xFFF4E8EF)
        val brand200 = Color(0xFFD8CAD5)
        val brand300 = Color(0xFF9E8599)
        val brand400 = Color(0xFF74516F)
        val brand500 = Color(0xFF573D56)
        val brand600 = Color(0xFF36263B)
        val brand700 = Color(0xFF302134)
        val brand800 = Color(0xFF251A29)
    }
}
