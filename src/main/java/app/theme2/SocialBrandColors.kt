/*
 * Stores ten per-service colors as private constructor properties, so a caller may pass its own
 * values or take the light palette defaults. applyTheme overwrites all ten from the light or dark
 * palette. ShadeN goes to the Nth parameter in declaration order, which replaces any colors given
 * to the constructor.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class SocialBrandColors(
    private var eBayColor: Color = LightSocialPalette.Shade1,
    private var facebookAColor: Color = LightSocialPalette.Shade2,
    private var facebookBColor: Color = LightSocialPalette.Shade3,
    private var googleColor: Color = LightSocialPalette.Shade4,
    private var instagramColor: Color = LightSocialPalette.Shade5,
    private var payPayAColor: Color = LightSocialPalette.Shade6,
    private var payPayBColor: Color = LightSocialPalette.Shade7,
    private var twitterColor: Color = LightSocialPalette.Shade8,
    private var whatsappColor: Color = LightSocialPalette.Shade9,
    private var youtubeColor: Color = LightSocialPalette.Shade10,
) {
    /**
     * Each assignment targets a property of this class even inside apply, because the palette
     * objects have no members by those names. Only the ShadeN reads come from the palette.
     */
    fun applyTheme(isDarkTheme: Boolean) {
        when {
            isDarkTheme -> DarkSocialPalette.apply {
                eBayColor = Shade1
                facebookAColor = Shade2
                facebookBColor = Shade3
                googleColor = Shade4
                instagramColor = Shade5
                payPayAColor = Shade6
                payPayBColor = Shade7
                twitterColor = Shade8
                whatsappColor = Shade9
                youtubeColor = Shade10
            }

            else -> LightSocialPalette.apply {
                eBayColor = Shade1
                facebookAColor = Shade2
                facebookBColor = Shade3
                googleColor = Shade4
                instagramColor = Shade5
                payPayAColor = Shade6
                payPayBColor = Shade7
                twitterColor = Shade8
                whatsappColor = Shade9
                youtubeColor = Shade10
            }
        }
    }

    /**
     * Shade4 and Shade5 are equal here, so googleColor and instagramColor match in light mode.
     */
    private object LightSocialPalette {
        val Shade1 = Color(0xFF0064D2)
        val Shade2 = Color(0xFF1877F2)
        val Shade3 = Color(0xFF3B5998)
        val Shade4 = Color(0xFF4285F4)
        val Shade5 = Color(0xFF4285F4)
        val Shade6 = Color(0xFF00457C)
        val Shade7 = Color(0xFF0079C1)
        val Shade8 = Color(0xFF38A1F3)
        val Shade9 = Color(0xFF25D366)
        val Shade10 = Color(0xFFC10011)
    }

    /**
     * Differs from the light palette only at Shade5, so switching themes changes only
     * instagramColor; the other nine keep the same value.
     */
    private object DarkSocialPalette {
        val Shade1 = Color(0xFF0064D2)
        val Shade2 = Color(0xFF1877F2)
        val Shade3 = Color(0xFF3B5998)
        val Shade4 = Color(0xFF4285F4)
        val Shade5 = Color(0xFFB03494)
        val Shade6 = Color(0xFF00457C)
        val Shade7 = Color(0xFF0079C1)
        val Shade8 = Color(0xFF38A1F3)
        val Shade9 = Color(0xFF25D366)
        val Shade10 = Color(0xFFC10011)
    }
}
