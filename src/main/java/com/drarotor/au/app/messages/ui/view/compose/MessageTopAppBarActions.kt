/*
 * Top app bar actions for a channel list and a message thread, built from Material dropdown menus;
 * every user choice is reported to the caller as a UiEvent through onActionClick, and no action is
 * performed here. ChannelListTopAppBarActions switches between selection-mode controls and a plain
 * select label. MessageListTopAppBarActions builds an overflow menu whose items depend on its
 * flags, and it asks PaymentRequestMenuItem for a payment item based on the order status and the
 * user's side of the deal. A cancel-request click goes through a confirmation dialog before the
 * final event is sent. Every menu row is drawn by the private DropDownMenuItem.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.model.PaymentsOrderStatus
import app.icons.MeteorIcons
import app.icons.PaymentCoin
import app.icons.TechnologyContactAccessCheck
import app.icons.resourceToImageVector
import app.payments.ribbon.PaymentsOrder
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors

/**
 * Renders one of three states: delete plus overflow in selection mode, a tappable select label
 * when the list has items, or nothing when totalCount is zero.
 */
@Composable
fun ChannelListTopAppBarActions(
    isSelectionMode: Boolean,
    selectedCount: Int,
    totalCount: Int,
    onActionClick: (UiEvent) -> Unit,
) {
    // Plain remember rather than rememberSaveable, so this menu closes if the activity is
    // recreated, unlike the message list menu.
    var showMenu by remember { mutableStateOf(false) }
    if (isSelectionMode) {
        // Disabled while nothing is selected, and when it is enabled it sends UiEvent.Loading.
        IconButton(onClick = {
            onActionClick.invoke(UiEvent.Loading)
        }, enabled = selectedCount > 0) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "delete",
                tint = if (selectedCount > 0) {
                    ThemeAccessors.contentColors.enabled
                } else {
                    ThemeAccessors.contentColors.disabled
                },
            )
        }
        IconButton(onClick = { showMenu = !showMenu },
            content = {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null,
                    modifier = Modifier.background(Color.Transparent)
                )
            })

        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
        ) {
            // With 5 of 5 selected the label reads unselect all, and with 3 of 5 it reads select
            // all; with 0 of 0 the counts are equal, so it also shows unselect all.
            val text = if (selectedCount == totalCount) {
                stringResource(R.string.messages_action_unselect_all)
            } else {
                stringResource(R.string.messages_action_select_all)
            }

            DropDownMenuItem(
                text = text,
                onClick = {
                    onActionClick(
                        if (selectedCount == totalCount) {
                            UiEvent.Cancelled
                        } else {
                            UiEvent.Retrying
                        }
                    )
                    showMenu = false
                },
            )
        }
    } else if (totalCount > 0) {
        // clickable is applied outside padding, so the 10dp padding is part of the touch target.
        val clickable = Modifier.clickable {
            onActionClick(UiEvent.Refreshing)
        }
        val padding = Modifier.padding(10.dp)
        Text(
            text = stringResource(R.string.messages_action_select),
            modifier = clickable.then(padding),
            style = TextStyleGroupH.textStyleB
        )
    }
}

/**
 * Overflow menu for a conversation; each item is shown or enabled according to its flag, and each
 * item closes the menu after it sends its event.
 */
@Composable
fun MessageListTopAppBarActions(
    order: PaymentsOrder?,
    isSeller: Boolean,
    canBlock: Boolean,
    isBlockEnabled: Boolean,
    isBlocked: Boolean,
    userName: String?,
    isReportEnabled: Boolean,
    canReport: Boolean,
    canPay: Boolean,
    onActionClick: (UiEvent) -> Unit,
) {
    // Both flags use rememberSaveable, so an open menu or an open confirmation dialog survives
    // recreation.
    var showMenu by rememberSaveable { mutableStateOf(false) }
    var showSelect by rememberSaveable { mutableStateOf(false) }
    IconButton(onClick = { showMenu = !showMenu },
        content = {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = null,
                modifier = Modifier.background(Color.Transparent),
                tint = ThemeAccessors.iconColors.primary
            )
        })

    DropdownMenu(
        expanded = showMenu,
        onDismissRequest = { showMenu = false },
    ) {
        // The profile item needs a user name, and the code puts the name directly before the
        // resource string with no separator.
        if (userName != null) {
            val img = resourceToImageVector(R.drawable.ic_messages_avatar_profile)
            val name = userName + stringResource(R.string.s_profile)

            DropDownMenuItem(
                name,
                icon = img,
                onClick = {
                    onActionClick(UiEvent.Empty)
                    showMenu = false
                },
            )
        }

        // The callback receives the string resource id of the item that was tapped, and that id is
        // used to tell the items apart.
        PaymentRequestMenuItem(order, isSeller, isBlocked) {
            // Tapping cancel request does not send the cancel id; it opens the confirmation dialog
            // and sends a different Failure id, while every other id is passed through unchanged.
            if (it == R.string.messages_button_cancel_request) {
                showSelect = true
                onActionClick(UiEvent.Failure(R.string.messages_event_click_cancel_menu))
            } else {
                onActionClick(UiEvent.Failure(it))
            }

            showMenu = false
        }


        if (canPay) {
            val icon = MeteorIcons.TechnologyContactAccessCheck

            DropDownMenuItem(
                stringResource(R.string.messages_button_gumtree_pay_settings),
                icon = icon,
                onClick = {
                    onActionClick(UiEvent.Success)
                    showMenu = false
                },
            )
        }

        if (canBlock) {
            val icon = resourceToImageVector(R.drawable.ic_messages_block)
            // The label follows isBlocked, and when userName is null the name part falls back to
            // the this-user string.
            val blocked = if (!isBlocked) {
                stringResource(R.string.messages_action_block_user)
            } else {
                stringResource(R.string.messages_action_unblock_user)
            }

            val name = userName ?: stringResource(R.string.messages_action_this_user)
            val blockName = blocked + name

            // The item is always listed when canBlock is true, but isBlockEnabled can show it
            // greyed out.
            DropDownMenuItem(
                blockName,
                icon = icon,
                enabled = isBlockEnabled,
                onClick = {
                    onActionClick(UiEvent.Idle)
                    showMenu = false
                },
            )
        }

        if (canReport) {
            val icon = resourceToImageVector(R.drawable.ic_messages_report)

            DropDownMenuItem(
                stringResource(R.string.messages_action_report_conversation),
                icon = icon,
                enabled = isReportEnabled,
                onClick = {
                    onActionClick(UiEvent.Dismissed)
                    showMenu = false
                },
            )
        }

        // Delete is the only unconditional item and sends the same UiEvent.Loading as the channel
        // list delete button.
        val icon = resourceToImageVector(R.drawable.ic_messages_delete)

        DropDownMenuItem(
            stringResource(R.string.messages_action_delete_conversation),
            icon = icon,
            onClick = {
                onActionClick(UiEvent.Loading)
                showMenu = false
            },
        )
    }

    // The dialog sits outside DropdownMenu, so it stays visible after the menu has closed; only
    // onConfirm sends the cancel-request id, and both outcomes clear showSelect.
    if (showSelect) {
        MessageListCancelRequestConfirmationDialog(
            onConfirm = {
                onActionClick(UiEvent.Failure(R.string.messages_button_cancel_request))
                showSelect = false
            },
            onDismiss = {
                showSelect = false
            },
        )
    }
}

/**
 * Outputs at most one item, and none when the order is null or the user is blocked. CREATED gives
 * cancel for the seller and view for the buyer. ACCEPTED gives view for the buyer only. Any other
 * status gives request payment for the seller only.
 */
@Composable
fun PaymentRequestMenuItem(
    order: PaymentsOrder?,
    isSeller: Boolean,
    isBlocked: Boolean,
    onClick: (Int) -> Unit,
) {
    if (order != null && !isBlocked) {
        // The label and icon depend on the order status and on which side of the deal the user is
        var textRes: Int? = null
        var icon: ImageVector? = null
        when (order.status) {
            PaymentsOrderStatus.CREATED -> {
                if (isSeller) {
                    textRes = R.string.messages_button_cancel_request
                    icon = resourceToImageVector(R.drawable.ic_messages_close_enclosed)
                } else {
                    textRes = R.string.messages_button_view_request
                    icon = MeteorIcons.PaymentCoin
                }
            }

            PaymentsOrderStatus.ACCEPTED -> {
                if (!isSeller) {
                    textRes = R.string.messages_button_view_request
                    icon = MeteorIcons.PaymentCoin
                }
            }

            else -> {
                if (isSeller) {
                    textRes = R.string.messages_button_request_payment
                    icon = MeteorIcons.PaymentCoin
                }
            }
        }

        // A null textRes means no case matched, so nothing is drawn; the chosen resource id
        // doubles as the click payload.
        textRes?.let { res ->
            DropDownMenuItem(
                stringResource(res),
                icon = icon,
                onClick = { onClick(res) },
            )
        }
    }
}

/**
 * Shared row layout with an optional 16dp icon, a spacer and single-line ellipsized text; it
 * differs from Material's DropdownMenuItem only by the capital D in its name.
 */
@Composable
private fun DropDownMenuItem(
    text: String,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    DropdownMenuItem(
        onClick = onClick,
        enabled = enabled,
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        }
        // The spacer is drawn even when there is no icon, so every label is shifted by the 8dp
        // total horizontal padding.
        Spacer(modifier = Modifier.padding(horizontal = 4.dp))
        Text(
            text = text,
            modifier = Modifier.padding(5.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
