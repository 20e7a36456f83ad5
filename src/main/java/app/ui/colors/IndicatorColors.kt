package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Receiver for the indicator colours: the mark of the current step or item.
 */
object IndicatorColors

val IndicatorColors.indicatorColor: Color
    @Composable get() = pickColor(Color(0xFF268821), Color(0xFF6EAF6A))
