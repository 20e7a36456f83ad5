package com.velderex.uicomponents.views

/**
 * Navigation icon a top bar shows: a back arrow or a close icon.
 */
enum class TopBarType {
    BACK_ARROW,
    CLOSE_ICON,
}
