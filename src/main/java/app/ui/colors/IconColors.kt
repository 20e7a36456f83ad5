/*
 * Declares the member-less IconColors singleton, usable as a receiver for extension colour
 * getters.
 */
package app.ui.colors

object IconColors {
}
