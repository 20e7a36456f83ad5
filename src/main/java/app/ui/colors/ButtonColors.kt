package app.ui.colors

/**
 * Empty singleton object holding no state or members of its own.
 */
object ButtonColors {
}
