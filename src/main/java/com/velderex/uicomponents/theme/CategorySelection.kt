package com.velderex.uicomponents.theme

import androidx.compose.ui.text.TextStyle
import app.theme.TextStyleGroupA

/**
 * Text style of the watchlist notification dialog's title and its two actions (written from
 * com.velderex.uicomponents.dialogs.NotificationScreen): the dialog heading style that the built
 * copy of that dialog (app.notification.dialog.NotificationActionsContent) uses.
 */
object CategorySelection {
    val titleStyle: TextStyle
        get() = TextStyleGroupA.heading()
}
