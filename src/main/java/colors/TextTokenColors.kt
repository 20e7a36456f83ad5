package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.CopyColors
import app.ui.colors.TextColors

/**
 * Text colours read through the TextColors receiver (TextColors.getPrimaryTextColor()): the
 * primary and secondary copy colours of CopyColors.
 */
@Composable
fun TextColors.getPrimaryTextColor(): Color = CopyColors.getDefaultCopyColor()

@Composable
fun TextColors.getSecondaryTextColor(): Color = CopyColors.getDefaultCopySecondaryColor()
