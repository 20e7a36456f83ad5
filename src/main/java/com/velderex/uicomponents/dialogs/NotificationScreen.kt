/*
 * Builds the content of the watchlist notification prompt: a Compose Dialog holding a rounded card
 * with an icon, a title and a description, then a row of two text buttons. Every way out, whether
 * a dismiss request from the Dialog, the negative text or the positive text, ends in the caller's
 * dismissDialog callback. Only the positive text calls NotificationUtils.enableNotifications
 * first, using the context captured during composition. Colours and text styles come from
 * ThemeColors, CategorySelection and TextDefaults.
 */
package com.velderex.uicomponents.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.velderex.notifications.utils.NotificationUtils
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.CategorySelection
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun NotificationScreen(dismissDialog: () -> Unit) {
    Surface {
        // Dialog shows its content in a separate window, and onDismissRequest fires when the user
        // asks to close it, for example with back, so the caller can tear down whatever hosts this
        // screen.
        Dialog(
            onDismissRequest = { dismissDialog() },
        ) {
            // The context is read here, during composition, because the click lambda below runs
            // outside composition, where LocalContext cannot be read.
            val context = LocalContext.current

            // The card fills the dialog's width and wraps its height, and the background is drawn
            // before the padding, so the 24dp inset stays inside the rounded 8dp shape.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(ThemeColors.surface.background, shape = RoundedCornerShape(8.dp))
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row {
                    // The 50dp icon takes 5dp top padding to line up with the title and 10dp end
                    // padding to set it apart from the text column.
                    Icon(
                        painter = painterResource(R.drawable.ic_favorite_border_24dp),
                        contentDescription = "favorites icon",
                        modifier = Modifier
                            .padding(top = 5.dp, end = 10.dp, )
                            .height(50.dp)
                            .width(50.dp),
                        tint = ThemeColors.accent.primary,
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(id = R.string.dialog_watchlist_notification_title),
                            color = ThemeColors.accent.primary,
                            style = CategorySelection.titleStyle,
                        )
                        Text(
                            modifier = Modifier
                                .padding(top = 5.dp),
                            text = stringResource(id = R.string.dialog_watchlist_notification_description),
                            color = ThemeColors.surface.secondaryText,
                            style = TextDefaults.descriptionStyle,
                        )
                    }
                }
                // The fixed 40dp gap separates the message block from the action row.
                Spacer(Modifier.height(40.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The negative action only closes the dialog and leaves notification settings
                    // untouched, and its label is upper-cased at runtime rather than in the string
                    // resource.
                    Text(
                        text = stringResource(R.string.dialog_watchlist_notification_negative).uppercase(),
                        modifier = Modifier.clickable(
                            onClick = { dismissDialog() },
                        ),
                        style = CategorySelection.titleStyle,
                    )
                    // The weighted spacer takes all leftover width, so the negative label sits at
                    // the start edge and the positive label at the end edge.
                    Spacer(Modifier.weight(1f))
                    // The positive action calls enableNotifications before dismissDialog, so the
                    // request is made while the dialog is still showing.
                    Text(
                        text = stringResource(R.string.dialog_watchlist_notification_positive).uppercase(),
                        modifier = Modifier.clickable(
                            onClick = {
                                NotificationUtils.enableNotifications(context)
                                dismissDialog()
                            },
                        ),
                        color = ThemeColors.accent.primary,
                        style = CategorySelection.titleStyle,
                    )
                }
            }
        }
    }
}
