/*
 * Converts a help component to view data, or to null when helpHeader is null; the body and link
 * may stay null.
 */
package com.ebay.app.syi.feature.components.addon.helpdialog

import ui.components.models.HelpComponent

fun HelpComponent.toHelpViewData(): HelpViewData? =
    helpHeader?.let {
        HelpViewData(
            header = it,
            body = helpBody,
            imageLink = resourceLink
        )
    }
