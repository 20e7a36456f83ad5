/*
 * Declares an empty singleton object that has no members or state.
 */
package app.ui.colors

object ThemeTokenGroupQ
