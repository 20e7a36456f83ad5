/*
 * Button model built by toActionItems, carrying the icon resolved from its action.
 */
package velbemex.actions

import androidx.compose.ui.graphics.vector.ImageVector

internal data class VelbeMexActionItem(
    val label: String,
    val icon: ImageVector,
    val action: VelbeMexAction,
)
