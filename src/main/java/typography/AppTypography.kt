/*
 * Chat system message styles, added to the empty AppTypography object as composable extension
 * properties.
 */
package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Bold
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular

/** Text styles of the chat's system messages. */
object AppTypography

val AppTypography.messageStyle: TextStyle @Composable get() = FootnoteTextScope.Regular
/**
 * Uses the same footnote scope as messageStyle, in the bold weight.
 */
val AppTypography.successMessageStyle: TextStyle @Composable get() = FootnoteTextScope.Bold
