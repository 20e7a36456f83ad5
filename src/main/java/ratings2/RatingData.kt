/*
 * Holds a rating's label and count, resolving its icon id during composition.
 */
package ratings2

import androidx.compose.runtime.Composable

data class RatingData(
    val displayName: String,
    val count: Int,
    private val iconId: String
) {
    @Composable
    fun getIconItem(): IconItem {
        return UserProfileTagImageMapper.mapTagToIconItem(iconId)
    }
}
