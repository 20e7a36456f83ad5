/*
 * Holds four price colors seeded from the light palette and switches them in applyTheme; primary
 * and price are publicly readable, while secondary and tertiary are private.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class PriceColors(
    primary: Color = LightPalette.primary,
    secondary: Color = LightPalette.secondary,
    tertiary: Color = LightPalette.tertiary,
    price: Color = LightPalette.price,
) {
    var primary: Color = primary
        private set

    private var secondary: Color = secondary

    private var tertiary: Color = tertiary

    var price: Color = price
        private set

    /**
     * Example: PriceColors() starts with tertiary 0xFFFDB82A from LightPalette, and
     * applyTheme(false) changes it to 0xFF235565 from DarkPalette; price stays 0xFFFF0000 because
     * both palettes hold that value.
     */
    fun applyTheme(isDark: Boolean) {
        if (isDark) {
            primary = DarkPalette.primary
            secondary = DarkPalette.secondary
            tertiary = DarkPalette.tertiary
            price = DarkPalette.price
        } else {
            primary = LightPalette.primary
            secondary = LightPalette.secondary
            // The light theme also uses the dark palette's tertiary and price colors.
            tertiary = DarkPalette.tertiary
            price = DarkPalette.price
        }
    }

    private object LightPalette {
        val primary = Color(0xFF235565)
        val secondary = Color(0xFFE26D01)
        val tertiary = Color(0xFFFDB82A)
        val price = Color(0xFFFF0000)
    }

    private object DarkPalette {
        val primary = Color(0xFFFDB82A)
        val secondary = Color(0xFFEB8100)
        val tertiary = Color(0xFF235565)
        val price = Color(0xFFFF0000)
    }
}
