/*
 * Holds six text colors, all publicly readable, that start from the light palette and are swapped
 * by applyTheme. typePrimary comes from Shade6, while type100 to type500 come from Shade1 to
 * Shade5.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class TypeColors(
    typePrimary: Color = LightTypePalette.Shade6,
    type100: Color = LightTypePalette.Shade1,
    type200: Color = LightTypePalette.Shade2,
    type300: Color = LightTypePalette.Shade3,
    type400: Color = LightTypePalette.Shade4,
    type500: Color = LightTypePalette.Shade5,
) {
    var typePrimary = typePrimary
        private set
    var type100 = type100
        private set

    var type200 = type200
        private set

    var type300 = type300
        private set

    var type400 = type400
        private set

    var type500 = type500
        private set

    /**
     * Example: applyTheme(true) sets type100 to DarkTypePalette.Shade1, which is the value the
     * light palette gives type500.
     */
    fun applyTheme(isDarkTheme: Boolean) {
        when {
            isDarkTheme -> DarkTypePalette.apply {
                typePrimary = Shade6
                type100 = Shade1
                type200 = Shade2
                type300 = Shade3
                type400 = Shade4
                type500 = Shade5
            }

            else -> LightTypePalette.apply {
                typePrimary = Shade6
                type100 = Shade1
                type200 = Shade2
                type300 = Shade3
                type400 = Shade4
                type500 = Shade5
            }
        }
    }

    private object LightTypePalette {
        val Shade1 = Color(0xFFFFFFFF)
        val Shade2 = Color(0xFFE4E4E4)
        val Shade3 = Color(0xFFA8A8A8)
        val Shade4 = Color(0xFF757575)
        val Shade5 = Color(0xFF000000)
        val Shade6 = Color(0xFF353535)
    }

    /**
     * Dark Shade6 equals light Shade1, so in dark mode typePrimary takes the color that type100
     * has in light mode.
     */
    private object DarkTypePalette {
        val Shade1 = Color(0xFF000000)
        val Shade2 = Color(0xFF353535)
        val Shade3 = Color(0xFF757575)
        val Shade4 = Color(0xFFA8A8A8)
        val Shade5 = Color(0xFFE4E4E4)
        var Shade6 = Color(0xFFFFFFFF)
    }
}
