package fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular

/**
 * Footnote style read in lower case (FootnoteTextScope.regular), the same style as FootnoteTextScope.Regular.
 */
val FootnoteTextScope.regular: TextStyle
    @Composable get() = Regular
