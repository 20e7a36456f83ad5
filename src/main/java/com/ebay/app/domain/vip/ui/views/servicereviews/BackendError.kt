/*
 * Pairs a message with a visibility flag, hidden by default.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

data class BackendError(
    val message: String = "",
    val isVisible: Boolean = false,
)
