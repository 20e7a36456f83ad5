/*
 * Bundles the four colors an action ribbon draws: background, border, text and icon tint.
 */
package molecule.actionribbon

import androidx.compose.ui.graphics.Color

data class ActionRibbonColors(val background: Color, val border: Color, val text: Color, val iconTint: Color)
