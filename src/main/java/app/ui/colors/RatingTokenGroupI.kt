/*
 * Empty singleton that serves as receiver for the rating color properties.
 */
package app.ui.colors

object RatingTokenGroupI
