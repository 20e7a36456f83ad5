/*
 * Declares an empty singleton object, visible only inside this module through internal.
 */
package app.ui.colors

internal object LinkDisabledHolder
