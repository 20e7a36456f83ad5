/*
 * Holds the seven state colors for ghost-style buttons, seeded from the light ghost palette or
 * from arguments and switched wholesale by applyTheme between the two private palettes below. Only
 * buttonPrimary and buttonActionPrimary can be read from outside. All seven are written solely by
 * the constructor and applyTheme, so reads return whatever the last of those set.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class GhostButtonColors(
    buttonPrimary: Color = LightGhostButtonPalette.buttonPrimary,
    buttonSecondary: Color = LightGhostButtonPalette.buttonSecondary,
    buttonHoverPrimary: Color = LightGhostButtonPalette.buttonHoverPrimary,
    buttonHoverSecondary: Color = LightGhostButtonPalette.buttonHoverSecondary,
    buttonActionPrimary: Color = LightGhostButtonPalette.buttonActionPrimary,
    buttonActionSecondary: Color = LightGhostButtonPalette.buttonActionSecondary,
    elementLink: Color = LightGhostButtonPalette.elementLink,
) {
    /**
     * The getter is public and the setter private: callers can read the current primary color but
     * can change it only by calling applyTheme.
     */
    var buttonPrimary: Color = buttonPrimary
        private set
    private var buttonSecondary: Color = buttonSecondary
    private var buttonHoverPrimary: Color = buttonHoverPrimary
    private var buttonHoverSecondary: Color = buttonHoverSecondary
    var buttonActionPrimary: Color = buttonActionPrimary
        private set
    private var buttonActionSecondary: Color = buttonActionSecondary
    private var elementLink: Color = elementLink

    /**
     * Example: after applyTheme(true), buttonPrimary reads 0xFF00A2CD and buttonActionPrimary
     * reads 0xFF007DA8. After applyTheme(false) they read 0xFF007DA8 and 0xFF00496A, whatever was
     * passed at construction.
     */
    fun applyTheme(darkTheme: Boolean) {
        if (darkTheme) {
            this.buttonPrimary = DarkGhostButtonPalette.buttonPrimary
            this.buttonSecondary = DarkGhostButtonPalette.buttonSecondary
            this.buttonHoverPrimary = DarkGhostButtonPalette.buttonHoverPrimary
            this.buttonHoverSecondary = DarkGhostButtonPalette.buttonHoverSecondary
            this.buttonActionPrimary = DarkGhostButtonPalette.buttonActionPrimary
            this.buttonActionSecondary = DarkGhostButtonPalette.buttonActionSecondary
            this.elementLink = DarkGhostButtonPalette.elementLink
        } else {
            this.buttonPrimary = LightGhostButtonPalette.buttonPrimary
            this.buttonSecondary = LightGhostButtonPalette.buttonSecondary
            this.buttonHoverPrimary = LightGhostButtonPalette.buttonHoverPrimary
            this.buttonHoverSecondary = LightGhostButtonPalette.buttonHoverSecondary
            this.buttonActionPrimary = LightGhostButtonPalette.buttonActionPrimary
            this.buttonActionSecondary = LightGhostButtonPalette.buttonActionSecondary
            this.elementLink = LightGhostButtonPalette.elementLink
        }
    }
}

/**
 * As in the light button palette, elementLink equals buttonPrimary.
 */
private object LightGhostButtonPalette {
    val buttonPrimary = Color(0xFF007DA8)
    val buttonSecondary = Color(0xFFFFFFFF)
    val buttonHoverPrimary = Color(0xFF005D88)
    val buttonHoverSecondary = Color(0xFFF6FCFD)
    val buttonActionPrimary = Color(0xFF00496A)
    val buttonActionSecondary = Color(0xFFE1F6F9)
    val elementLink = Color(0xFF007DA8)
}

/**
 * These are the same seven values as DarkButtonPalette, so in the dark theme ghost and regular
 * buttons receive identical colors.
 */
private object DarkGhostButtonPalette {
    val buttonPrimary = Color(0xFF00A2CD)
    val buttonSecondary = Color(0xFF000000)
    val buttonHoverPrimary = Color(0xFF242424)
    val buttonHoverSecondary = Color(0xFF474747)
    val buttonActionPrimary = Color(0xFF007DA8)
    val buttonActionSecondary = Color(0xFF00293D)
    val elementLink = Color(0xFF00A2CD)
}
