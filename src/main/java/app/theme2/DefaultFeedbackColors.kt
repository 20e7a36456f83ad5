package app.theme2

/**
 * Top-level value, set once from BundleColors() called with no arguments.
 */
val DefaultFeedbackColors = BundleColors()
