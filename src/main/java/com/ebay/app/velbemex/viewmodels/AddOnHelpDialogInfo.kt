/*
 * Holds a help dialog's title plus an optional body and image URL.
 */
package com.ebay.app.velbemex.viewmodels

data class AddOnHelpDialogInfo(
    val title: String,
    val body: String?,
    val imageUrl: String?
)
