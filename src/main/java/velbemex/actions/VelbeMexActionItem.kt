package velbemex.actions

import androidx.compose.ui.graphics.vector.c_2

/**
 * A definition paired with its resolved icon, ready to pass to ActionButton.
 */
internal data class VelbeMexActionItem(
    val label: String,
    val icon: c_2,
    val action: VelbeMexAction,
)
