package com.velderex.pickercategorylocation.ui.states

/**
 * Defines the type of icon to be displayed for a selectable item.
 *
 * - [RECENT_LOCATION]: the icon represents a recently used location.
 * - [SUGGESTION_RESULT]: the icon represents a suggestion result.
 */
enum class SelectableItemIconType {
    RECENT_LOCATION,
    SUGGESTION_RESULT
}
