/*
 * Keeps seven button and link colors for the primary, secondary, hover and action states in
 * private mutable fields. Construction fills them from the light palette unless arguments override
 * them. applyTheme later replaces all seven from the dark or light palette object in this file. No
 * accessor is declared, so the fields change only through those two paths.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class ButtonColors2(
    buttonPrimary: Color = LightButtonPalette.buttonPrimary,
    buttonSecondary: Color = LightButtonPalette.buttonSecondary,
    buttonHoverPrimary: Color = LightButtonPalette.buttonHoverPrimary,
    buttonHoverSecondary: Color = LightButtonPalette.buttonHoverSecondary,
    buttonActionPrimary: Color = LightButtonPalette.buttonActionPrimary,
    buttonActionSecondary: Color = LightButtonPalette.buttonActionSecondary,
    elementLink: Color = LightButtonPalette.elementLink,
) {
    private var buttonPrimary: Color = buttonPrimary
    private var buttonSecondary: Color = buttonSecondary
    private var buttonHoverPrimary: Color = buttonHoverPrimary
    private var buttonHoverSecondary: Color = buttonHoverSecondary
    private var buttonActionPrimary: Color = buttonActionPrimary
    private var buttonActionSecondary: Color = buttonActionSecondary
    private var elementLink: Color = elementLink

    /**
     * Reapplying the light theme restores the palette constants, not the custom values given to
     * the constructor. Each branch must assign all seven fields, or a color from the previous
     * theme would remain.
     */
    fun applyTheme(darkTheme: Boolean) {
        if (darkTheme) {
            this.buttonPrimary = DarkButtonPalette.buttonPrimary
            this.buttonSecondary = DarkButtonPalette.buttonSecondary
            this.buttonHoverPrimary = DarkButtonPalette.buttonHoverPrimary
            this.buttonHoverSecondary = DarkButtonPalette.buttonHoverSecondary
            this.buttonActionPrimary = DarkButtonPalette.buttonActionPrimary
            this.buttonActionSecondary = DarkButtonPalette.buttonActionSecondary
            this.elementLink = DarkButtonPalette.elementLink
        } else {
            this.buttonPrimary = LightButtonPalette.buttonPrimary
            this.buttonSecondary = LightButtonPalette.buttonSecondary
            this.buttonHoverPrimary = LightButtonPalette.buttonHoverPrimary
            this.buttonHoverSecondary = LightButtonPalette.buttonHoverSecondary
            this.buttonActionPrimary = LightButtonPalette.buttonActionPrimary
            this.buttonActionSecondary = LightButtonPalette.buttonActionSecondary
            this.elementLink = LightButtonPalette.elementLink
        }
    }
}

/**
 * Here elementLink matches buttonPrimary, so links share the primary button color.
 */
private object LightButtonPalette {
    val buttonPrimary = Color(0xFF235565)
    val buttonSecondary = Color(0xFFFFFFFF)
    val buttonHoverPrimary = Color(0xFF3D778B)
    val buttonHoverSecondary = Color(0xFFEAF3F7)
    val buttonActionPrimary = Color(0xFF032D39)
    val buttonActionSecondary = Color(0xFFB9D8E4)
    val elementLink = Color(0xFF235565)
}

/**
 * These are the same seven colors as DarkGhostButtonPalette. Because the two are separate private
 * objects, editing one does not change the other.
 */
private object DarkButtonPalette {
    val buttonPrimary = Color(0xFF00A2CD)
    val buttonSecondary = Color(0xFF000000)
    val buttonHoverPrimary = Color(0xFF242424)
    val buttonHoverSecondary = Color(0xFF474747)
    val buttonActionPrimary = Color(0xFF007DA8)
    val buttonActionSecondary = Color(0xFF00293D)
    val elementLink = Color(0xFF00A2CD)
}
