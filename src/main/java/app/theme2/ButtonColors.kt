/*
 * Holds seven button and link colors, starting from the light palette and switched between the
 * light and dark palettes by applyTheme. All seven properties are private with no getters, and
 * applyTheme is the only member that writes them. The mapping from roles to shade numbers is the
 * same in both branches.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class ButtonColors(
    buttonPrimary: Color = LightButtonPalette.Shade5,
    buttonSecondary: Color = LightButtonPalette.Shade6,
    buttonHoverPrimary: Color = LightButtonPalette.Shade3,
    buttonHoverSecondary: Color = LightButtonPalette.Shade4,
    buttonActionPrimary: Color = LightButtonPalette.Shade1,
    buttonActionSecondary: Color = LightButtonPalette.Shade2,
    elementLink: Color = LightButtonPalette.Shade7,
) {
    // Variables
    private var buttonPrimary = buttonPrimary
    private var buttonSecondary = buttonSecondary
    private var buttonHoverPrimary = buttonHoverPrimary
    private var buttonHoverSecondary = buttonHoverSecondary
    private var buttonActionPrimary = buttonActionPrimary
    private var buttonActionSecondary = buttonActionSecondary

    private var elementLink = elementLink

    /**
     * The action pair takes Shade1/Shade2, the hover pair Shade3/Shade4, the plain pair
     * Shade5/Shade6 and elementLink takes Shade7. Example: applyTheme(true) sets
     * buttonHoverPrimary to DarkButtonPalette.Shade3.
     */
    fun applyTheme(isDarkTheme: Boolean) {
        when {
            isDarkTheme -> DarkButtonPalette.apply {
                buttonPrimary = Shade5
                buttonSecondary = Shade6
                buttonHoverPrimary = Shade3
                buttonHoverSecondary = Shade4
                buttonActionPrimary = Shade1
                buttonActionSecondary = Shade2
                elementLink = Shade7
            }

            else -> LightButtonPalette.apply {
                buttonPrimary = Shade5
                buttonSecondary = Shade6
                buttonHoverPrimary = Shade3
                buttonHoverSecondary = Shade4
                buttonActionPrimary = Shade1
                buttonActionSecondary = Shade2
                elementLink = Shade7
            }
        }
    }

    /**
     * Shade1, Shade5 and Shade7 share one value, so buttonActionPrimary, buttonPrimary and
     * elementLink are equal in light mode.
     */
    private object LightButtonPalette {
        val Shade1 = Color(0xFFE4143A)
        val Shade2 = Color(0xFFFEEAEF)
        val Shade3 = Color(0xFFB70020)
        val Shade4 = Color(0xFFFFF9FA)
        val Shade5 = Color(0xFFE4143A)
        val Shade6 = Color(0xFFFFFFFF)
        val Shade7 = Color(0xFFE4143A)
    }

    /**
     * Shade5 and Shade7 equal the light palette's, so buttonPrimary and elementLink keep their
     * color across both themes.
     */
    private object DarkButtonPalette {
        val Shade1 = Color(0xFFB70020)
        val Shade2 = Color(0xFF750014)
        val Shade3 = Color(0xFF242424)
        val Shade4 = Color(0xFF474747)
        val Shade5 = Color(0xFFE4143A)
        val Shade6 = Color(0xFF000000)
        val Shade7 = Color(0xFFE4143A)
    }
}
