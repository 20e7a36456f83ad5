package app.ui.fonts

/**
 * Empty object used as a receiver, so footnote styles read as FootnoteTextScope.Bold.
 */
object FootnoteTextScope {
    /** The object itself, for callers that name it through instance. */
    val instance: FootnoteTextScope get() = this
}
