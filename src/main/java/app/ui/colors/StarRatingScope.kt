/*
 * Empty singleton that StarRatingColors.kt extends with Default and Enabled colors.
 */
package app.ui.colors

object StarRatingScope
