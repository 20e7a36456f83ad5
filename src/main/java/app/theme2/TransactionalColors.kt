/*
 * Holds a primary color plus a three-step scale, set from the light palette at construction and
 * reassigned by applyTheme. Only primaryColor and color100 have public getters.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class TransactionalColors(
    primaryColor: Color = LightTransactionalPalette.Shade4,
    color100: Color = LightTransactionalPalette.Shade1,
    color200: Color = LightTransactionalPalette.Shade2,
    color300: Color = LightTransactionalPalette.Shade3,
) {
    var primaryColor = primaryColor
        private set
    var color100 = color100
        private set
    private var color200 = color200
    private var color300 = color300

    /**
     * Both branches copy Shade4 to primaryColor and Shade1 to Shade3 into color100 through
     * color300. The two palettes hold identical values, so the result is the same whichever flag
     * is passed.
     */
    fun applyTheme(isDarkTheme: Boolean) {
        when {
            isDarkTheme -> DarkTransactionalPalette.apply {
                primaryColor = Shade4
                color100 = Shade1
                color200 = Shade2
                color300 = Shade3
            }

            else -> LightTransactionalPalette.apply {
                primaryColor = Shade4
                color100 = Shade1
                color200 = Shade2
                color300 = Shade3
            }
        }
    }

    private object LightTransactionalPalette {
        val Shade1 = Color(0xFFEDEDFD)
        val Shade2 = Color(0xFFD8D9F3)
        val Shade3 = Color(0xFFBEBFD8)
        val Shade4 = Color(0xFF25277A)
    }

    private object DarkTransactionalPalette {
        val Shade1 = Color(0xFFEDEDFD)
        val Shade2 = Color(0xFFD8D9F3)
        val Shade3 = Color(0xFFBEBFD8)
        val Shade4 = Color(0xFF25277A)
    }
}
