/*
 * Adds a fixed green success colour to AppColors and a theme-derived secondary content colour to
 * AppContentColors.
 */
package color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessors

/** Colour tokens of the chat's system messages. */
object AppColors
object AppContentColors

val AppColors.successMessageColor: Color @Composable get() = Color(0xFF2E7D32)
val AppContentColors.messageColor: Color @Composable get() = ThemeAccessors.contentColors.secondary
