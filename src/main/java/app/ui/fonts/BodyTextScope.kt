package app.ui.fonts

/**
 * Empty object used as a receiver, so body styles read as BodyTextScope.Regular.
 */
object BodyTextScope
