/*
 * Holds three brand accent colors from a single palette; with no applyTheme, the values set at
 * construction never change, and brand200 is private, so only brand100 and brand600 are readable.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class BrandAccentColors(
    brand100: Color = BrandPalette.brand100,
    brand200: Color = BrandPalette.brand200,
    brand600: Color = BrandPalette.brand600,
) {
    var brand100: Color = brand100
        private set
    private var brand200: Color = brand200
    var brand600: Color = brand600
        private set

    private object BrandPalette {
        val brand100 = Color(0xFFFBEBDB)
        val brand200 = Color(0xFFF8D98D)
        val brand600 = Color(0xFFE26D01)
    }
}
