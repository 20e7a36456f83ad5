package app.lannonia

import androidx.compose.runtime.mutableStateOf

data class TagData(
        val displayName: String,
        val tagId: String,
        val tagType: Set<String>
) {
    // Kept outside the constructor properties so selection does not take part in equals/hashCode/toString
    private val selected = mutableStateOf(false)

    /**
     * Reads the Compose state, so a composable that reads this recomposes when the tag is toggled.
     */
    var isSelected: Boolean
        get() = selected.value
        set(value) {
            selected.value = value
        }
}
