/*
 * Declares an empty object with no members or state of its own.
 */
package app.ui.fonts

object DisplayTextScope
