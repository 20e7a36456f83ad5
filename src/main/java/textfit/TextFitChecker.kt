package textfit

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp

/**
 * Tells whether a text, laid out on one line in a style, fits a width.
 */
object TextFitChecker {
    /** True when [text] in [style] is no wider than [maxWidth]; a null text always fits. */
    @Composable
    fun fits(text: String?, maxWidth: Dp, style: TextStyle): Boolean {
        if (text == null) return true
        val measurer = rememberTextMeasurer()
        val widthPx = with(LocalDensity.current) { maxWidth.toPx() }
        val layout = measurer.measure(text, style, maxLines = 1, softWrap = false)
        return layout.size.width <= widthPx
    }

    /** True when [text] in [style] is wider than [maxWidth]. */
    @Composable
    fun exceedsWidth(text: String?, maxWidth: Dp, style: TextStyle): Boolean = !fits(text, maxWidth, style)
}
