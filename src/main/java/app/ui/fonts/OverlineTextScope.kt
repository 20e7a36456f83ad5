package app.ui.fonts

/**
 * Empty object with no members; it serves only as an extension receiver name.
 */
object OverlineTextScope {
    /** The object itself, for callers that name it through instance. */
    val instance: OverlineTextScope get() = this
}
