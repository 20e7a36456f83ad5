/*
 * Keeps thirteen background, border, navigation, header and focus colors for one theme and
 * switches them between two private palettes. Constructor arguments default to the light palette,
 * so a new instance stays light until applyTheme(true) is called. applyTheme then replaces every
 * field from one palette, overwriting any custom constructor value. Eight colors are readable from
 * outside through public getters with private setters; background600, borderTertiary,
 * navigationBackground, headerBackground and focus are private.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class BackgroundColors(
    backgroundPrimary: Color = LightPalette.backgroundPrimary,
    background100: Color = LightPalette.background100,
    background200: Color = LightPalette.background200,
    background300: Color = LightPalette.background300,
    background400: Color = LightPalette.background400,
    background500: Color = LightPalette.background500,
    background600: Color = LightPalette.background600,
    borderPrimary: Color = LightPalette.borderPrimary,
    borderSecondary: Color = LightPalette.borderSecondary,
    borderTertiary: Color = LightPalette.borderTertiary,
    navigationBackground: Color = LightPalette.navigationBackground,
    headerBackground: Color = LightPalette.headerBackground,
    focus: Color = LightPalette.focus,
) {
    /**
     * Public read, private write: after construction only applyTheme changes it, so the public and
     * private colors always move to a new theme together.
     */
    var backgroundPrimary: Color = backgroundPrimary
        private set

    var background100: Color = background100
        private set

    var background200: Color = background200
        private set

    var background300: Color = background300
        private set

    var background400: Color = background400
        private set

    var background500: Color = background500
        private set

    private var background600: Color = background600

    var borderPrimary: Color = borderPrimary
        private set

    var borderSecondary: Color = borderSecondary
        private set

    private var borderTertiary: Color = borderTertiary
    private var navigationBackground: Color = navigationBackground
    private var headerBackground: Color = headerBackground
    private var focus: Color = focus

    /**
     * Assigns all thirteen fields in both branches; a field added to the class must be added to
     * both branches and both palettes, or it keeps the previous theme's value.
     */
    fun applyTheme(isDark: Boolean) {
        if (isDark) {
            backgroundPrimary = DarkPalette.backgroundPrimary
            background100 = DarkPalette.background100
            background200 = DarkPalette.background200
            background300 = DarkPalette.background300
            background400 = DarkPalette.background400
            background500 = DarkPalette.background500
            background600 = DarkPalette.background600

            borderPrimary = DarkPalette.borderPrimary
            borderSecondary = DarkPalette.borderSecondary
            borderTertiary = DarkPalette.borderTertiary
            navigationBackground = DarkPalette.navigationBackground
            headerBackground = DarkPalette.headerBackground
            focus = DarkPalette.focus
        } else {
            backgroundPrimary = LightPalette.backgroundPrimary
            background100 = LightPalette.background100
            background200 = LightPalette.background200
            background300 = LightPalette.background300
            background400 = LightPalette.background400
            background500 = LightPalette.background500
            background600 = LightPalette.background600

            borderPrimary = LightPalette.borderPrimary
            borderSecondary = LightPalette.borderSecondary
            borderTertiary = LightPalette.borderTertiary
            navigationBackground = LightPalette.navigationBackground
            headerBackground = LightPalette.headerBackground
            focus = LightPalette.focus
        }
    }

    /**
     * Values are Color(Long) in 0xAARRGGBB form, so the leading FF makes each fully opaque; the
     * order here differs from the constructor, which is harmless because each entry is read by
     * name.
     */
    private object LightPalette {
        val background100 = Color(0xFFFFFFFF)
        val background200 = Color(0xFFFBFBFB)
        val background300 = Color(0xFFF0F0F0)
        val background400 = Color(0xFFE4E4E4)
        val background500 = Color(0xFF242424)
        val background600 = Color(0xFF000000)
        val backgroundPrimary = Color(0xFFF4F4F4)
        val borderPrimary = Color(0xFFD3D3D3)
        val borderSecondary = Color(0xFF666666)
        val borderTertiary = Color(0xFFFFFFFF)
        val focus = Color(0xFF65A6F6)
        val headerBackground = Color(0xFF36263B)
        val navigationBackground = Color(0xFF251A29)
    }

    /**
     * Mirrors LightPalette name for name; background200 and background300 share one value here,
     * and borderTertiary and focus match the light palette, so those two stay the same across a
     * switch.
     */
    private object DarkPalette {
        val background100 = Color(0xFF000000)
        val background200 = Color(0xFF242424)
        val background300 = Color(0xFF242424)
        val background400 = Color(0xFF474747)
        val background500 = Color(0xFFE4E4E4)
        val background600 = Color(0xFFFFFFFF)
        val backgroundPrimary = Color(0xFF000000)
        val borderPrimary = Color(0xFF666666)
        val borderSecondary = Color(0xFFD3D3D3)
        val borderTertiary = Color(0xFFFFFFFF)
        val focus = Color(0xFF65A6F6)
        val headerBackground = Color(0xFF000000)
        val navigationBackground = Color(0xFF000000)
    }
}
