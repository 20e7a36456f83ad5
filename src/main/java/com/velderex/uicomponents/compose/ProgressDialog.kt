package com.velderex.uicomponents.compose

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A dialog showing only a progress spinner while a request runs. When [cancelable] is false
 * neither back nor a tap outside closes it, so it blocks input until the caller stops showing it.
 */
@Composable
fun ProgressDialog(cancelable: Boolean) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
    ) {
        CircularProgressIndicator()
    }
}
