package app.emptystate

import androidx.compose.ui.graphics.vector.ImageVector

/** UI values required to render an empty state. */
data class EmptyStateData(
    val image: ImageVector,
    val message: String,
    val infoText: String,
)
