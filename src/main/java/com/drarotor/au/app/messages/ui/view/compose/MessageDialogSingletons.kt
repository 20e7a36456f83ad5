/*
 * Supplies the titles, body text and button labels for message dialogs as composable text
 * functions, each also wrapped in a stored lambda for passing as a slot. Button labels are
 * RowScope extensions, so they can only be called inside a row scope such as a dialog's button
 * row. Titles and body text take no receiver. Most labels read string resources, while two use
 * fixed literals, and colours come from ThemeAccessors content colours or CopyColors.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.colors.CopyColors
import com.drarotor.au.app.messages.R
import app.theme.ThemeAccessors
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Bold
import app.ui.fonts.Regular

/**
 * As a Kotlin object there is one instance, and its vals are built once on first access, so every
 * caller receives the same lambda objects.
 */
object MessageDialogSingletons {

    @Composable
    fun RowScope.LinkAlertGoBackButton() {
        Text(
            text = stringResource(R.string.message_link_opening_alert_go_back),
            color = CopyColors.getDefaultCopyColor(),
            style = SubheadlineTextScope.Bold
        )
    }

    @Composable
    fun CancelRequestText() {
        Text(text = stringResource(R.string.message_list_cancel_request_text))
    }

    @Composable
    fun RowScope.CancelButton() {
        Text(
            text = stringResource(android.R.string.cancel),
            color = ThemeAccessors.contentColors.cancelText
        )
    }

    @Composable
    fun RowScope.CancelTextButton() {
        Text(
            text = "Cancel",
            color = ThemeAccessors.contentColors.buttonText
        )
    }

    @Composable
    fun RowScope.DeleteButton() {
        Text(
            text = "Delete",
            color = ThemeAccessors.contentColors.buttonText
        )
    }

    @Composable
    fun RowScope.BackButton() {
        Text(
            text = stringResource(R.string.messages_button_back),
            color = ThemeAccessors.contentColors.accent
        )
    }

    @Composable
    fun CancelRequestTitle() {
        Text(text = stringResource(R.string.message_list_cancel_request_title))
    }

    @Composable
    fun DeleteConfirmationTitle() {
        Text(text = stringResource(R.string.channel_list_delete_confirmation_title))
    }

    @Composable
    fun RowScope.YesButton() {
        Text(
            text = stringResource(R.string.messages_button_yes),
            color = ThemeAccessors.contentColors.accent
        )
    }

    @Composable
    fun LinkAlertTitle() {
        Text(text = stringResource(R.string.message_link_opening_alert_title))
    }

    @Composable
    fun RowScope.LinkAlertVisitButton() {
        Text(
            text = stringResource(R.string.message_link_opening_alert_visit_link),
            color = CopyColors.getDefaultCopyColor(),
            style = SubheadlineTextScope.Regular
        )
    }

    // Shared composable lambdas used as dialog titles, texts and button contents.
    val linkAlertGoBackButton: @Composable RowScope.() -> Unit = { LinkAlertGoBackButton() }
    /**
     * The lambdas without a receiver fit title or text slots, and the RowScope ones fit button
     * slots.
     */
    val cancelRequestText: @Composable () -> Unit = { CancelRequestText() }
    val cancelButton: @Composable RowScope.() -> Unit = { CancelButton() }
    val cancelTextButton: @Composable RowScope.() -> Unit = { CancelTextButton() }
    val deleteButton: @Composable RowScope.() -> Unit = { DeleteButton() }
    val backButton: @Composable RowScope.() -> Unit = { BackButton() }
    val cancelRequestTitle: @Composable () -> Unit = { CancelRequestTitle() }
    val deleteConfirmationTitle: @Composable () -> Unit = { DeleteConfirmationTitle() }
    val yesButton: @Composable RowScope.() -> Unit = { YesButton() }
    val linkAlertTitle: @Composable () -> Unit = { LinkAlertTitle() }
    val linkAlertVisitButton: @Composable RowScope.() -> Unit = { LinkAlertVisitButton() }

}
