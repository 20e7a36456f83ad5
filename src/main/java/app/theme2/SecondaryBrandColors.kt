/*
 * Tracks six secondary brand shades that start from the light palette or from constructor
 * arguments and are replaced together by applyTheme. Of the six, only brand100 can be read from
 * outside, through a getter whose setter stays private.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class SecondaryBrandColors(
    brand100: Color = LightSecondaryBrandPalette.brand100,
    brand200: Color = LightSecondaryBrandPalette.brand200,
    brand300: Color = LightSecondaryBrandPalette.brand300,
    brand400: Color = LightSecondaryBrandPalette.brand400,
    brand500: Color = LightSecondaryBrandPalette.brand500,
    brand600: Color = LightSecondaryBrandPalette.brand600,
) {
    var brand100: Color = brand100
        private set
    private var brand200: Color = brand200
    private var brand300: Color = brand300
    private var brand400: Color = brand400
    private var brand500: Color = brand500
    private var brand600: Color = brand600

    /**
     * Example: applyTheme(true) sets brand100 to 0xFF59C6E0, the same value as the light palette's
     * brand300. applyTheme(false) sets it back to 0xFFE1F6F9 rather than to any constructor value.
     */
    fun applyTheme(darkTheme: Boolean) {
        if (darkTheme) {
            brand100 = DarkSecondaryBrandPalette.brand100
            brand200 = DarkSecondaryBrandPalette.brand200
            brand300 = DarkSecondaryBrandPalette.brand300
            brand400 = DarkSecondaryBrandPalette.brand400
            brand500 = DarkSecondaryBrandPalette.brand500
            brand600 = DarkSecondaryBrandPalette.brand600
        } else {
            brand100 = LightSecondaryBrandPalette.brand100
            brand200 = LightSecondaryBrandPalette.brand200
            brand300 = LightSecondaryBrandPalette.brand300
            brand400 = LightSecondaryBrandPalette.brand400
            brand500 = LightSecondaryBrandPalette.brand500
            brand600 = LightSecondaryBrandPalette.brand600
        }
    }
}

private object LightSecondaryBrandPalette {
    val brand100: Color = Color(0xFFE1F6F9)
    val brand200: Color = Color(0xFFB4E7F0)
    val brand300: Color = Color(0xFF59C6E0)
    val brand400: Color = Color(0xFF00A2CD)
    val brand500: Color = Color(0xFF007DA8)
    val brand600: Color = Color(0xFF005D88)
}

/**
 * The dark palette collapses to three values: brand200 to brand400 share one and brand500 and
 * brand600 share another, so several shades look identical in the dark theme.
 */
private object DarkSecondaryBrandPalette {
    val brand100: Color = Color(0xFF59C6E0)
    val brand200: Color = Color(0xFF00A2CD)
    val brand300: Color = Color(0xFF00A2CD)
    val brand400: Color = Color(0xFF00A2CD)
    val brand500: Color = Color(0xFF007DA8)
    val brand600: Color = Color(0xFF007DA8)
}
