package com.belrevex.messageBox.utils

/**
 * The four margins of a view (start, top, end, bottom), as the message box's view extensions read
 * and write them (written from its callers: getMarginsOrDefault builds it in this order, the
 * layouts name only the sides they set, so an unnamed side is 0).
 */
data class Spacing(
    val start: Int = 0,
    val top: Int = 0,
    val end: Int = 0,
    val bottom: Int = 0
)
