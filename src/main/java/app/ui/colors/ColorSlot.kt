/*
 * Declares an empty singleton object; every reference yields one shared instance.
 */
package app.ui.colors

object ColorSlot
