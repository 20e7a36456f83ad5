package apptheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Colours by palette (neutral, brand), each role read as a composable call:
 * AppColors.neutral().content(). The light/dark pairs are those of the surface, copy and brand tokens.
 */
object AppColors {
    fun neutral(): Neutral = Neutral
    fun brand(): Brand = Brand

    object Neutral {
        @Composable fun highlight(): Color = pickColor(lightColor = Color(0xFFF7F4F0), darkColor = Color(0xFF1F1F1F))
        @Composable fun content(): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun onAccent(): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
    }

    object Brand {
        // The theme's primary (brand500), so a button filled with it writes its label in onPrimary.
        @Composable fun button(): Color = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF4AD540))
        @Composable fun accent(): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun selectedText(): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }
}
