package app.ui.buttons2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.fonts.Bold
import app.ui.fonts.SubheadlineTextScope

/**
 * Size of a design-system button: the smallest touch target it keeps, the padding around its
 * content and the style of its label.
 */
enum class ButtonSizes(val minimumInteractiveSize: Dp, val contentPadding: PaddingValues) {
    Small(40.dp, PaddingValues(horizontal = 16.dp, vertical = 8.dp));

    @Composable
    fun textStyle(): TextStyle = SubheadlineTextScope.Bold
}
