package app.ui.colors

/**
 * Empty singleton, the receiver for the PillsStyleSecond functions in PillsColors.kt.
 */
object PillsStyleSecond
{
}
