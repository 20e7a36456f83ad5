/*
 * Wraps the actions card in a Compose Dialog, so back presses and outside taps also call
 * dismissDialog.
 */
package app.notification.dialog

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun showScreen(dismissDialog: () -> Unit) {
    Surface {
        Dialog(
            onDismissRequest = { dismissDialog() }
        ) {
            NotificationActionsContent(dismissDialog)
        }
    }
}
