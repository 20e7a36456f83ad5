/*
 * Builds two stateless confirmation dialogs on Material AlertDialog: one for deleting selected
 * channels, one for blocking or unblocking in a message list. Neither dialog holds state, so the
 * caller decides when to show it and acts through the callbacks. In both, tapping outside or
 * pressing back calls onCancel, the same handler as the cancel button.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.messages.R
import com.velderex.uicomponents.theme.ThemeColors

/**
 * Confirms deleting numOfSelection channels. onDelete fires only from the confirm button.
 */
@Composable
fun ChannelListDeleteConfirmationDialog(
    numOfSelection: Int,
    onDelete: () -> Unit,
    onCancel: () -> Unit
) {
    // The count goes to pluralStringResource as both the plural quantity and the format argument.
    // With 3 selected, the locale's plural form for 3 is picked and 3 is put into it.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = onDelete) {
                Text(text = stringResource(R.string.channel_list_delete_confirmation_delete))
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(text = stringResource(R.string.channel_list_delete_confirmation_cancel))
            }
        },
        title = { Text(text = stringResource(R.string.channel_list_delete_confirmation_title)) },
        text = {
            Text(
                text = pluralStringResource(
                    R.plurals.channel_list_delete_confirmation_description,
                    numOfSelection, numOfSelection
                )
            )
        }
    )
}

/**
 * showBlock picks every text between the block and unblock wording. onAction serves both, so the
 * caller must track which action it confirmed.
 */
@Composable
fun MessageListBlockConfirmationDialog(
    showBlock: Boolean,
    onAction: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = onAction) {
                // Only the confirm label uses the theme's action text color. The cancel label
                // keeps the default color.
                Text(
                    text = if (showBlock) stringResource(R.string.message_list_block_confirmation_block)
                    else stringResource(R.string.message_list_block_confirmation_unblock),
                    color = ThemeColors.palette().actionTextColor()
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(stringResource(R.string.message_list_block_confirmation_cancel))
            }
        },
        title = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is shown only when blocking.
                if (showBlock) Icon(
                    imageVector = Icons.Default.Block,
                    contentDescription = "Block icon",
                    tint = ThemeColors.palette().iconTint()
                )
                // The spacer is drawn in both cases, so without the icon the unblock title still
                // starts after an 8dp gap (4dp padding on each side).
                Spacer(modifier = Modifier.padding(horizontal = 4.dp))
                Text(
                    if (showBlock) stringResource(R.string.message_list_block_confirmation_title)
                    else stringResource(R.string.message_list_unblock_confirmation_title)
                )
            }
        },
        text = {
            Text(
                if (showBlock) stringResource(R.string.message_list_block_confirmation_description)
                else stringResource(R.string.message_list_unblock_confirmation_description)
            )
        }
    )
}
