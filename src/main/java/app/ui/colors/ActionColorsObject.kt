package app.ui.colors

/**
 * Receiver for the action (interactive element) colours, read as ActionColors.enabled.
 */
object ActionColors
