/*
 * Declares an internal singleton with no members; Kotlin creates its single instance lazily.
 */
package app.ui.colors

internal object RadioDisabledHolder
