/*
 * Declares the member-less ListColors1 singleton, usable as a receiver for extension colour
 * getters.
 */
package app.ui.colors

object ListColors1 {
}
