/*
 * Shows a modal terms-of-use prompt and reports the user's choice through three callbacks. It
 * keeps no visibility state of its own, so the caller decides when to stop showing it. Both
 * dismissing the dialog and pressing Cancel go to onCancel, while Agree goes to onConfirmDelete.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun EulaDialog(
    onConfirmDelete: () -> Unit,
    onShowTerms: () -> Unit,
    onCancel: () -> Unit,
) {
    // Dismiss requests such as back presses go to onCancel, the same as the Cancel button, so the
    // caller must hide the dialog in that callback.
    Dialog(onDismissRequest = { onCancel.invoke() }) {
        Surface {
            // Bottom padding is zero, but spacedBy adds 8dp before the button row and the row adds
            // its own 8dp top padding, giving a 16dp gap above the buttons.
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = "Terms of use",
                    style = TextDefaults.titleStyle(),
                )
                Text(
                    text = "By tapping Agree, you agree to be bound by Tradewell Terms of Use and Privacy Policy.",
                    style = TextDefaults.bodyStyle(),
                )
                // Only this line of text is clickable, and tapping it calls onShowTerms without
                // closing the dialog.
                Text(
                    text = "Show Terms of Use",
                    style = TextDefaults.bodyStyle().copy(color = ThemeColors.palette().linkColor()),
                    modifier = Modifier.clickable(onClick = { onShowTerms.invoke() }),
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                ) {
                    // The weighted spacer takes up the leftover width, which pushes both buttons
                    // to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    TextButton(onClick = { onCancel.invoke() }) {
                        Text(text = "Cancel")
                    }
                    TextButton(onClick = { onConfirmDelete.invoke() }) {
                        Text(text = "Agree")
                    }
                }
            }
        }
    }
}
