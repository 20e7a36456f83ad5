/*
 * Holds the same content, description and reason fields as DeleteAdInfo, without title or button.
 */
package com.ebay.app.velbemex.viewmodels.delete

data class DeleteAdReasonAndContent (
    val contentTitle: String,
    val description: String,
    val reasons: List<DeleteAdReason>
)
