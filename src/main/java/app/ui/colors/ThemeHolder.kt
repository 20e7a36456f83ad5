/*
 * Declares a member-less internal singleton object, reachable only from code in this module.
 */
package app.ui.colors

internal object ThemeHolder
