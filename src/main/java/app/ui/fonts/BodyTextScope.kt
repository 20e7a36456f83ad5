package app.ui.fonts

/**
 * Empty object used as a receiver, so body styles read as BodyTextScope.Regular.
 */
object BodyTextScope {
    /** The object itself, for callers that name it through instance. */
    val instance: BodyTextScope get() = this
}
