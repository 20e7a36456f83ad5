package app.ui.fonts

/**
 * Empty object used as a receiver, so subheadline styles read as SubheadlineTextScope.Bold.
 */
object SubheadlineTextScope {
    /** The object itself, for callers that name it through instance. */
    val instance: SubheadlineTextScope get() = this
}
