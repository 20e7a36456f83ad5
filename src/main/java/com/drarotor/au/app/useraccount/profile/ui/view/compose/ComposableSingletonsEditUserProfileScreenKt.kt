/*
 * Holds composable lambdas that draw the text of the profile-editing dialogs: plain title slots,
 * and RowScope button labels that go inside a button's row content. Each one reads its string
 * resource only when it is composed, so it follows the current locale. Because these are
 * properties of an object, each lambda is created once and the same instance can be passed as a
 * slot on every recomposition.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.drarotor.au.app.useraccount.R
import app.theme.ThemeAccessors
import theme.brandColors

object ComposableSingletonsEditUserProfileScreenKt {
    // Intentionally renders nothing
    val emptyContent: @Composable () -> Unit = {
    }
    /**
     * The OK text comes from the Android framework's own string resources rather than this
     * module's R class.
     */
    val okButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(android.R.string.ok),
            color = ThemeAccessors.contentColors.type400,
        )
    }
    /**
     * The titles take no RowScope receiver, so they fit slots declared as plain () -> Unit, unlike
     * the button labels.
     */
    val errorDialogTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.error_dialog_title))
    }
    /**
     * Save is the only label here coloured with brandColors.primary; OK and discard both use
     * contentColors.type400.
     */
    val saveButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save_button),
            color = brandColors.primary,
        )
    }
    val discardButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.discard_button),
            color = ThemeAccessors.contentColors.type400,
        )
    }
    val unsavedChangesDialogTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.unsaved_changes_dialog_title))
    }
}
