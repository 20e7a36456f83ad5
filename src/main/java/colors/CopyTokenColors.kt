package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.MotionTokens
import app.ui.colors.ScrimTokens

/**
 * Token colours read through the token objects (ScrimTokens.defaultCopyColor,
 * MotionTokens.positiveBadgeColor); the pairs are those of the default copy and positive badge tokens.
 */
val ScrimTokens.defaultCopyColor: Color
    @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))

val MotionTokens.positiveBadgeColor: Color
    @Composable get() = pickColor(lightColor = Color(0xFFBCDABA), darkColor = Color(0xFF9BC899))
