/*
 * Declares the empty TrackColors object, whose defaultColor getter lives in ActionsDockColors.kt.
 */
package app.ui.colors

object TrackColors {
}
