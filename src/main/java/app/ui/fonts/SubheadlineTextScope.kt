package app.ui.fonts

/**
 * Empty object used as a receiver, so subheadline styles read as SubheadlineTextScope.Bold.
 */
object SubheadlineTextScope
