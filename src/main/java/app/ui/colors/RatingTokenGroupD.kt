/*
 * Empty singleton that serves as receiver for rating Background and Icon colors.
 */
package app.ui.colors

object RatingTokenGroupD
