/*
 * Holds help content: a required header plus an optional body and image link.
 */
package com.ebay.app.syi.feature.components.addon.helpdialog

data class HelpViewData(
    val header: String,
    val body: String?,
    val imageLink: String?
)
