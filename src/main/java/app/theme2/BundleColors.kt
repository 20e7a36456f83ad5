/*
 * Holds a primary and a secondary color for each of three bundle tiers (plus, featured and
 * premium) and switches all six between a light and a dark palette. Constructor parameters carry a
 * bundles prefix while palette entries drop it, so applyTheme writes out each mapping by hand.
 * Only bundlesPremiumPrimary is readable outside the class; the other five are private and change
 * only through applyTheme.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class BundleColors(
    bundlesPlusPrimary: Color = LightPalette.plusPrimary,
    bundlesPlusSecondary: Color = LightPalette.plusSecondary,
    bundlesFeaturedPrimary: Color = LightPalette.featuredPrimary,
    bundlesFeaturedSecondary: Color = LightPalette.featuredSecondary,
    bundlesPremiumPrimary: Color = LightPalette.premiumPrimary,
    bundlesPremiumSecondary: Color = LightPalette.premiumSecondary,
) {
    private var bundlesPlusPrimary: Color = bundlesPlusPrimary
    private var bundlesPlusSecondary: Color = bundlesPlusSecondary

    private var bundlesFeaturedPrimary: Color = bundlesFeaturedPrimary
    private var bundlesFeaturedSecondary: Color = bundlesFeaturedSecondary

    var bundlesPremiumPrimary: Color = bundlesPremiumPrimary
        private set
    private var bundlesPremiumSecondary: Color = bundlesPremiumSecondary

    /**
     * Sets all six fields in both branches; a new tier needs a field, an assignment in each branch
     * and an entry in each palette.
     */
    fun applyTheme(isDark: Boolean) {
        if (isDark) {
            bundlesPlusPrimary = DarkPalette.plusPrimary
            bundlesPlusSecondary = DarkPalette.plusSecondary

            bundlesFeaturedPrimary = DarkPalette.featuredPrimary
            bundlesFeaturedSecondary = DarkPalette.featuredSecondary

            bundlesPremiumPrimary = DarkPalette.premiumPrimary
            bundlesPremiumSecondary = DarkPalette.premiumSecondary
        } else {
            bundlesPlusPrimary = LightPalette.plusPrimary
            bundlesPlusSecondary = LightPalette.plusSecondary

            bundlesFeaturedPrimary = LightPalette.featuredPrimary
            bundlesFeaturedSecondary = LightPalette.featuredSecondary

            bundlesPremiumPrimary = LightPalette.premiumPrimary
            bundlesPremiumSecondary = LightPalette.premiumSecondary
        }
    }

    private object LightPalette {
        val plusPrimary = Color(0xFF25277A)
        val plusSecondary = Color(0xFFEDEDFD)
        val featuredPrimary = Color(0xFFD9176C)
        val featuredSecondary = Color(0xFFFFF5F9)
        val premiumPrimary = Color(0xFF5824E5)
        val premiumSecondary = Color(0xFFF6F3FF)
    }

    /**
     * Keeps the same primary and secondary pair per tier; unlike BrandColors, every value here
     * differs from its light counterpart, so a switch changes all six.
     */
    private object DarkPalette {
        val plusPrimary = Color(0xFF779BD1)
        val plusSecondary = Color(0xFF000A17)
        val featuredPrimary = Color(0xFFE09CAB)
        val featuredSecondary = Color(0xFF120004)
        val premiumPrimary = Color(0xFFB38BF5)
        val premiumSecondary = Color(0xFF150A27)
    }
}
