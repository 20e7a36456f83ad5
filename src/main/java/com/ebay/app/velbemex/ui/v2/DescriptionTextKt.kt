/*
 * Trims descriptions and cuts them to 350 characters plus an ellipsis; the length check uses the
 * same limit.
 */
package com.ebay.app.velbemex.ui.v2

private const val TRUNCATED_TEXT_MAX_LENGTH = 350

fun truncateDescription(description: String): String {
    val trimmed = description.trim()
    if (trimmed.isBlank()) return ""
    return if (trimmed.length > TRUNCATED_TEXT_MAX_LENGTH) {
        // For example, 400 trimmed characters become 353.
        trimmed.substring(0, TRUNCATED_TEXT_MAX_LENGTH) + "..."
    } else {
        trimmed
    }
}

fun isDescriptionTooLong(description: String): Boolean {
    return description.trim().length > TRUNCATED_TEXT_MAX_LENGTH
}
