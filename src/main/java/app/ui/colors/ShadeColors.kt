/*
 * Declares the member-less ShadeColors singleton, usable as a receiver for extension colour
 * getters.
 */
package app.ui.colors

object ShadeColors {
}
