package app.ui.fonts

/**
 * Empty object used as a receiver, so footnote styles read as FootnoteTextScope.Bold.
 */
object FootnoteTextScope
