package app.ui.colors

/**
 * Empty singleton that serves as the receiver for the PillsStyleFirst functions in PillsColors.kt.
 */
object PillsStyleFirst
{
}
