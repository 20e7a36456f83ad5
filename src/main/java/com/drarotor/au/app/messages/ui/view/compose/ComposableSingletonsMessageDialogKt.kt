/*
 * Supplies ready-made composable lambdas for a delete confirmation dialog: a title read from
 * string resources, and button labels drawn in theme palette colours, so callers can pass them as
 * slot content without rebuilding them.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.drarotor.au.app.messages.R
import com.velderex.uicomponents.theme.ThemeColors
import androidx.compose.ui.res.stringResource

object ComposableSingletonsMessageDialogKt {
    val deleteConfirmationTitleContent: @Composable () -> Unit = {
        Text(stringResource(R.string.channel_list_delete_confirmation_title))
    }
    /**
     * The RowScope receiver matches a button's content slot; the label is the literal text
     * "Delete" in the palette's action colour.
     */
    val deleteButtonContent: @Composable RowScope.() -> Unit = { Text("Delete", color = ThemeColors.palette().actionContent()) }
    /**
     * Unlike cancelButtonContent, this takes its text from the platform's localized cancel string
     * and uses the secondary colour.
     */
    val cancelLabelContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(android.R.string.cancel), color = ThemeColors.palette().secondaryContent())
    }
    val cancelButtonContent: @Composable RowScope.() -> Unit = { Text("Cancel", color = ThemeColors.palette().actionContent()) }
}
