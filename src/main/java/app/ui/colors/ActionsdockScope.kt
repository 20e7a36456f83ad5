/*
 * Empty singleton object with no members, usable as a receiver type.
 */
package app.ui.colors

object ActionsdockScope
