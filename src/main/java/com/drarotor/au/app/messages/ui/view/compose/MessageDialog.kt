/*
 * Declares four Material alert dialogs for the message and channel lists. Each one is a stateless
 * composable that shows text and reports the user's choice only through the callbacks passed in.
 * The dialog stays on screen while it is composed, so the caller must stop composing it when a
 * callback fires. Pressing back or tapping outside goes to the same callback as the cancel-style
 * button. Fixed button and title content comes from MessageDialogSingletons, and text that depends
 * on an argument is built here from resources.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.icons.resourceToImageVector
import app.theme.ThemeAccessors
import com.drarotor.au.app.messages.R

/**
 * Asks the user to confirm cancelling a request, with a yes button and a back button.
 */
@Composable
fun MessageListCancelRequestConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismiss is used both as the dismiss request and as the back button's handler, so leaving
    // the dialog either way does the same thing.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                content = { with(MessageDialogSingletons) { YesButton() } }
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = { with(MessageDialogSingletons) { BackButton() } }
            )
        },
        title = { MessageDialogSingletons.CancelRequestTitle() },
        text = { MessageDialogSingletons.CancelRequestText() }
    )
}

/**
 * Asks the user to confirm deleting a number of channels, using a plural description.
 */
@Composable
fun ChannelListDeleteConfirmationDialog(
    count: Int,
    onDelete: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                content = { with(MessageDialogSingletons) { DeleteButton() } },
                onClick = onDelete,
            )
        },
        dismissButton = {
            TextButton(
                content = { with(MessageDialogSingletons) { CancelTextButton() } },
                onClick = onCancel
            )
        },
        title = { MessageDialogSingletons.DeleteConfirmationTitle() },
        text = {
            Text(
                pluralStringResource(
                    id = R.plurals.channel_list_delete_confirmation_description,
                    count = count,
                    count
                )
            )
        }
    )
}

@Composable
fun MessageListLinkOpeningAlertDialog(
    url: String,
    onAction: () -> Unit,
    onCancel: () -> Unit
) {
    // The confirm slot holds the go-back button, which calls onCancel. The dismiss slot holds the
    // visit button, which calls onAction. Only the visit button reaches onAction; every other way
    // out calls onCancel.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                content = { with(MessageDialogSingletons) { LinkAlertGoBackButton() } },
                onClick = onCancel
            )
        },
        dismissButton = {
            TextButton(
                content = { with(MessageDialogSingletons) { LinkAlertVisitButton() } },
                onClick = onAction
            )
        },
        title = { MessageDialogSingletons.LinkAlertTitle() },
        text = {
            Text(
                stringResource(
                    id = R.string.message_link_opening_alert_message,
                    url
                )
            )
        }
    )
}

/**
 * One dialog serves both block and unblock. The block flag picks the button, title and description
 * strings, and only onAction carries out the choice.
 */
@Composable
fun MessageListBlockConfirmationDialog(
    block: Boolean,
    onAction: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                onClick = onAction,
                content = {
                    Text(
                        text = if (block)
                            stringResource(R.string.message_list_block_confirmation_block)
                        else
                            stringResource(R.string.message_list_block_confirmation_unblock),
                        color = ThemeAccessors.contentColors.actionText
                    )
                }
            )
        },
        dismissButton = {
            TextButton(
                onClick = onCancel,
                content = { with(MessageDialogSingletons) { CancelButton() } }
            )
        },
        title = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon appears only when blocking, so the unblock title has no icon.
                if (block) {
                    Icon(
                        imageVector = resourceToImageVector(id = R.drawable.ic_messages_block),
                        contentDescription = "Block icon",
                        modifier = Modifier
                            .size(24.dp),
                        tint = ThemeAccessors.contentColors.iconTint
                    )
                }
                // Horizontal padding of 4.dp on each side gives the spacer an 8.dp width. It is
                // always laid out, so the unblock title is also shifted 8.dp from the start.
                Spacer(modifier = Modifier.padding(horizontal = 4.dp))
                Text(
                    text = if (block)
                        stringResource(R.string.message_list_block_confirmation_title)
                    else
                        stringResource(R.string.message_list_unblock_confirmation_title)
                )
            }

        },
        text = {
            Text(
                text = if (block)
                    stringResource(R.string.message_list_block_confirmation_description)
                else
                    stringResource(R.string.message_list_unblock_confirmation_description)
            )
        }
    )
}
