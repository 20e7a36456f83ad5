package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Pairs a name with its icon. Equality compares both fields.
 */
data class NamedIcon(
    val name: String,
    val imageVector: ImageVector,
)
