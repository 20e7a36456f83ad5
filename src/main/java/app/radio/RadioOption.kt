package app.radio

import androidx.compose.ui.graphics.vector.ImageVector

/** A labeled option with an optional icon and trailing text for a [RadioGroupByOptions]. */
public data class RadioOption(
    val label: String,
    val icon: ImageVector? = null,
    val trailingText: String? = null,
)
