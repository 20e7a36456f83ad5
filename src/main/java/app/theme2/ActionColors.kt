/*
 * Holds three action colors that start from the light palette or from caller values and are
 * replaced together by applyTheme; all three are private, so only code inside the class reads
 * them.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class ActionColors(
    primary: Color = LightPalette.primary,
    hover: Color = LightPalette.hover,
    active: Color = LightPalette.active,
) {
    private var primary: Color = primary

    private var hover: Color = hover

    private var active: Color = active

    /**
     * Overwrites every field on each call, so any color passed to the constructor is lost; calling
     * it twice with the same flag gives the same result.
     */
    fun applyTheme(isDark: Boolean) {
        if (isDark) {
            primary = DarkPalette.primary
            hover = DarkPalette.hover
            active = DarkPalette.active
        } else {
            primary = LightPalette.primary
            hover = LightPalette.hover
            // The light theme also uses the dark palette's active color.
            active = DarkPalette.active
        }
    }

    private object LightPalette {
        val primary = Color(0xFFFFFFFF)
        val hover = Color(0xFF4B3E4E)
        val active = Color(0xFF594D5D)
    }

    private object DarkPalette {
        val primary = Color(0xFF242424)
        val hover = Color(0xFF474747)
        val active = Color(0xFF666666)
    }
}
