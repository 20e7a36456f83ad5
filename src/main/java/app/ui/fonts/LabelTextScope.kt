package app.ui.fonts

/**
 * Empty object with no members; it serves only as an extension receiver name.
 */
object LabelTextScope {
    /** The object itself, for callers that name it through instance. */
    val instance: LabelTextScope get() = this
}
