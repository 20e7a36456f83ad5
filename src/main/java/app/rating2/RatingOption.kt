/*
 * Holds one rating choice: its label plus icons for normal and selected states.
 */
package app.rating2

data class RatingOption(
    val iconResId: Int,
    val label: String,
    val isSelected: Boolean = false,
    val selectedIconResId: Int
)
