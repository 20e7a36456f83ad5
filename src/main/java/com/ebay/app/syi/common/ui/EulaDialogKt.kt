/*
 * Shows a modal terms-of-use prompt that holds no state of its own and only reports the user's
 * choice through three callbacks. The caller decides whether it stays on screen.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import theme.BodyStyles
import app.theme.ThemeAccessors
import theme.TitleStyles

@Composable
fun EulaDialog(
    onConfirmDelete: () -> Unit,
    onShowTerms: () -> Unit,
    onCancel: () -> Unit
) {
    // Back press or a tap outside goes to onCancel, the same path as the Cancel button, and the
    // dialog stays composed until the caller removes it.
    Dialog(onDismissRequest = { onCancel() }) {
        Surface { 
            Column(
                Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("Terms of use", style = TitleStyles.title)
                Text(
                    "By tapping Agree, you agree to be bound by Acme Terms of Use and Privacy Policy.",
                    style = BodyStyles.body
                )
                Text(
                    "Show Terms of Use",
                    modifier = Modifier.clickable {
                        // This only reports the tap and leaves the dialog open, so the caller must
                        // show the terms and decide whether to keep this prompt.
                        onShowTerms()
                    },
                    style = BodyStyles.body.copy(color = ThemeAccessors.elevationScheme.linkColor)
                )
                Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                    // The weighted spacer takes all leftover width, pushing both buttons to the
                    // right end of the row.
                    Spacer(Modifier.weight(1f))
                    Button(onClick = onCancel) { Text("Cancel") }
                    // Agree calls onConfirmDelete, and because it comes after Cancel it sits
                    // rightmost.
                    Button(onClick = onConfirmDelete) { Text("Agree") }
                }
            }
        }
    }
}
