/*
 * Holds a mutable set of brand, button and link colors that start from the light palette and are
 * swapped wholesale between two private palettes. The constructor defaults come from
 * LightBrandPalette, so a no-argument instance already matches what applyTheme(false) would set.
 * applyTheme picks one palette and copies its thirteen shades into the properties. Callers read
 * the public getters, since the setters are private and nothing is notified when a value changes.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class BrandColors2(
    brand100: Color = LightBrandPalette.Shade1,
    brand200: Color = LightBrandPalette.Shade2,
    brand300: Color = LightBrandPalette.Shade3,
    brand400: Color = LightBrandPalette.Shade4,
    brand500: Color = LightBrandPalette.Shade5,
    brand600: Color = LightBrandPalette.Shade6,
    buttonPrimary: Color = LightBrandPalette.Shade11,
    buttonSecondary: Color = LightBrandPalette.Shade12,
    buttonHoverPrimary: Color = LightBrandPalette.Shade9,
    buttonHoverSecondary: Color = LightBrandPalette.Shade10,
    buttonActivePrimary: Color = LightBrandPalette.Shade7,
    buttonActiveSecondary: Color = LightBrandPalette.Shade8,
    elementLink: Color = LightBrandPalette.Shade13
) {
    // Variables
    var brand100 = brand100
        private set
    var brand200 = brand200
        private set
    /**
     * Unlike its neighbours, this property has no public getter, though applyTheme still writes
     * it.
     */
    private var brand300 = brand300
    var brand400 = brand400
        private set
    var brand500 = brand500
        private set
    var brand600 = brand600
        private set
    var buttonPrimary = buttonPrimary
        private set
    var buttonSecondary = buttonSecondary
        private set
    private var buttonHoverPrimary = buttonHoverPrimary
    var buttonHoverSecondary = buttonHoverSecondary
        private set
    private var buttonActivePrimary = buttonActivePrimary
    private var buttonActiveSecondary = buttonActiveSecondary
    var elementLink = elementLink
        private set

    /**
     * Inside each apply block `this` is the palette object, so the ShadeN names resolve to that
     * palette. The left-hand names, which the palette lacks, resolve to this class's properties.
     * Example: applyTheme(true) sets buttonPrimary to DarkBrandPalette.Shade11 and
     * buttonHoverPrimary to its Shade9.
     */
    fun applyTheme(isDarkTheme: Boolean) {
        when {
            isDarkTheme -> DarkBrandPalette.apply {
                brand100 = Shade1
                brand200 = Shade2
                brand300 = Shade3
                brand400 = Shade4
                brand500 = Shade5
                brand600 = Shade6

                // Button
                buttonPrimary = Shade11
                buttonSecondary = Shade12
                // Button roles do not follow shade order. Hover takes Shade9/Shade10, active takes
                // Shade7/Shade8 and the plain button takes Shade11/Shade12, in both branches.
                buttonHoverPrimary = Shade9
                buttonHoverSecondary = Shade10
                buttonActivePrimary = Shade7
                buttonActiveSecondary = Shade8

                // Element
                elementLink = Shade13
            }

            else -> LightBrandPalette.apply {
                // Uses the same mapping as the dark branch and the same values as the constructor
                // defaults, so calling it right after default construction changes nothing.
                brand100 = Shade1
                brand200 = Shade2
                brand300 = Shade3
                brand400 = Shade4
                brand500 = Shade5
                brand600 = Shade6

                // Button
                buttonPrimary = Shade11
                buttonSecondary = Shade12
                buttonHoverPrimary = Shade9
                buttonHoverSecondary = Shade10
                buttonActivePrimary = Shade7
                buttonActiveSecondary = Shade8

                // Element
                elementLink = Shade13
            }
        }
    }

    /**
     * Shade5, Shade11 and Shade13 hold one value, so brand500, buttonPrimary and elementLink match
     * in light mode.
     */
    private object LightBrandPalette {
        val Shade1 = Color(0xFFCFF4C8)
        val Shade2 = Color(0xFF8BE37E)
        val Shade3 = Color(0xFF4AD540)
        val Shade4 = Color(0xFF3BAA33)
        val Shade5 = Color(0xFF268821)
        val Shade6 = Color(0xFF005A00)
        val Shade7 = Color(0xFF013E01)
        val Shade8 = Color(0xFFDAF0D6)
        val Shade9 = Color(0xFF1B6417)
        val Shade10 = Color(0xFFF1FCEF)
        val Shade11 = Color(0xFF268821)
        val Shade12 = Color(0xFFFFFFFF)
        val Shade13 = Color(0xFF268821)

    }

    /**
     * Shade3, Shade4, Shade5, Shade11 and Shade13 share one value, so brand300 through brand500,
     * buttonPrimary and elementLink all match in dark mode.
     */
    private object DarkBrandPalette {
        val Shade1 = Color(0xFF268821)
        val Shade2 = Color(0xFF3BAA33)
        val Shade3 = Color(0xFF4AD540)
        val Shade4 = Color(0xFF4AD540)
        val Shade5 = Color(0xFF4AD540)
        val Shade6 = Color(0xFF8BE37E)
        val Shade7 = Color(0xFF3BAA33)
        val Shade8 = Color(0xFF012801)
        val Shade9 = Color(0xFF242424)
        val Shade10 = Color(0xFF474747)
        val Shade11 = Color(0xFF4AD540)
        val Shade12 = Color(0xFF000000)
        val Shade13 = Color(0xFF4AD540)
    }
}
