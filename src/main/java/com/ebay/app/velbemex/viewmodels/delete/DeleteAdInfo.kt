/*
 * Text for a delete-ad screen: titles, description, reasons and button label.
 */
package com.ebay.app.velbemex.viewmodels.delete

data class DeleteAdInfo(
    val title: String,
    val contentTitle: String,
    val description: String,
    val reasons: List<DeleteAdReason>,
    val buttonText: String,
)
