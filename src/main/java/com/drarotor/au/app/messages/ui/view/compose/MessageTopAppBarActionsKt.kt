/*
 * Renders the top app bar actions for two messaging screens: a channel list that switches between
 * a selection mode and a plain "select" entry, and a message list with an overflow menu. Each
 * composable keeps its own remembered flag that opens its dropdown. The overflow icon toggles that
 * flag, dismissing the menu clears it, and every item click clears it as well. Every user choice
 * goes to the caller as a SelectionAction through onActionClick. Both menus build their rows with
 * DropDownTextMenuItem, which shows text on one line and cuts it off with an ellipsis.
 */
@file:JvmName("MessageTopAppBarActionsKt")

package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.drarotor.au.app.messages.R
import com.velderex.uicomponents.theme.TextDefaults
import app.theme.ThemeAccessors

@Composable
fun ChannelListTopAppBarActions(
    isSelectionMode: Boolean,
    numOfSelection: Int,
    total: Int,
    onActionClick: (SelectionAction) -> Unit
){
    // Held with remember, so the flag survives recomposition but starts closed again whenever this
    // composable leaves and re-enters the composition.
    var expandMenu by remember { mutableStateOf(false) }

    if(isSelectionMode){
        // The enabled state and the tint below use the same numOfSelection > 0 test, so the delete
        // icon looks and acts disabled when nothing is selected. It sends CategorySelection rather
        // than a separate delete action.
        IconButton(
            onClick = { onActionClick(SelectionAction.CategorySelection) },
            enabled = numOfSelection>0
        ){
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "delete",
                tint = if(numOfSelection>0){
                    ThemeAccessors.contentColors.iconEnabled()
                } else {
                    ThemeAccessors.contentColors.iconDisabled()
                }
            )
        }

        IconButton(
            onClick = { expandMenu = !expandMenu },
            content = {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "more"
                )
            }
        )

        DropdownMenu(
            expanded = expandMenu,
            onDismissRequest = { expandMenu = false }
        ) {
            // The label and the action both depend on numOfSelection == total. With 5 of 5
            // selected it shows unselect all and sends UnselectAll, and with 3 of 5 it shows
            // select all and sends SelectAll. With 0 of 0 the test is also true, so unselect all
            // is offered.
            DropDownTextMenuItem(
                text = if(numOfSelection==total){
                    stringResource(
                        id = R.string.messages_action_unselect_all
                    )
                } else {
                    stringResource(
                        id = R.string.messages_action_select_all
                    )
                },
                onClick = {
                    if(numOfSelection==total){
                        onActionClick(SelectionAction.UnselectAll)
                    } else {
                        onActionClick(SelectionAction.SelectAll)
                    }
                    expandMenu = false
                }
            )
        }
    } else {
        // Outside selection mode the clickable "select" text only appears when there is at least
        // one item. With a total of 0 this branch shows nothing.
        if(total>0){
            Text(
                text = stringResource(id = R.string.messages_action_select),
                modifier = Modifier
                    .clickable {
                        onActionClick(SelectionAction.Select)
                    }
                    .padding(10.dp),
                style = TextDefaults.action
            )
        }
    }
}

@Composable
fun MessageListTopAppBarActions(
    showBan: Boolean,
    enableBan: Boolean,
    isBanned: Boolean,
    otherMemberName: String?,
    enableReport: Boolean,
    showReport: Boolean,
    onActionClick: (SelectionAction) -> Unit,
){

    var expandMenu by remember { mutableStateOf(false) }

    IconButton(
        onClick = { expandMenu = !expandMenu },
        content = {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "more"
            )
        }
    )

    DropdownMenu(
        expanded = expandMenu,
        onDismissRequest = { expandMenu = false }
    ) {
        if(showBan){
            // The label joins the block or unblock string directly to the other member's name, or
            // to the fallback string when the name is null. Any space between the two parts has to
            // come from the resource text. The same Block action is sent whether the label reads
            // block or unblock.
            DropDownTextMenuItem(
                text = "${
                    if(!isBanned){
                        stringResource(id = R.string.messages_action_block_user)
                    } else {
                        stringResource(id = R.string.messages_action_unblock_user)
                    }
                }${
                    otherMemberName ?: stringResource(id = R.string.messages_action_this_user)
                }",

                enabled = enableBan,
                onClick = {
                    onActionClick(SelectionAction.Block)
                    expandMenu = false
                }
            )
        }

        // showReport decides whether the row exists at all, while enableReport only greys it out.
        if(showReport){
            DropDownTextMenuItem(
                text = stringResource(id = R.string.messages_action_report_conversation),
                enabled = enableReport,
                onClick = {
                    onActionClick(SelectionAction.Report)
                    expandMenu = false
                }
            )
        }

        // This row is always present and always enabled, and it sends the same CategorySelection
        // action as the channel list's delete icon.
        DropDownTextMenuItem(
            text = stringResource(id = R.string.messages_action_delete_conversation),
            onClick = {
                onActionClick(SelectionAction.CategorySelection)
                expandMenu = false
            }
        )
    }
}

/**
 * enabled defaults to true, so callers pass it only for rows that can be disabled.
 */
@Composable
private fun DropDownTextMenuItem(
    text: String,
    enabled: Boolean = true,
    onClick:() -> Unit
){
    DropdownMenuItem(
        onClick = onClick,
        enabled = enabled
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(5.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
