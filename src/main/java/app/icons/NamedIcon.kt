/*
 * Pairs a vector with its description; name and imageVector only alias those two fields.
 */
package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

data class NamedIcon(
    val contentDescription: String,
    val icon: ImageVector,
) {
    val name: String get() = contentDescription
    val imageVector: ImageVector get() = icon
}
