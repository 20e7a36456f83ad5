/*
 * Groups the fixed composable pieces of a location picker: a snackbar host, a snackbar renderer,
 * and the title, message and two button labels of a location-permission prompt. Each is a val in
 * an object, so it is built once and reused by every caller.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.ui.colors.CopyColors
import app.ui.colors.DialogTokens
import colors.getDefault
import app.ui.fonts.Bold
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Regular

internal object LocationPickerSingletons {
    /**
     * Ignores the host state and emits no UI, so any slot given this lambda shows no snackbar.
     */
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = { }

    /**
     * Only the message is drawn, in the inverted copy colour over the default dialog colour. Any
     * action label is dropped.
     */
    val snackbarLambda: @Composable (SnackbarData) -> Unit =
        { data ->
            Snackbar(
                backgroundColor = DialogTokens.getDefault(),
                content = {
                    Text(
                        text = data.message,
                        color = CopyColors.getInvertedCopyColor()
                    )
                }
            )
        }

    val permissionMessageLambda: @Composable () -> Unit = {
        Text(
            "Location permission is needed to detect your current location. " +
                "Please grant it in your device settings.",
            style = BodyTextStyles.Regular
        )
    }

    val locationAccessTitleLambda: @Composable () -> Unit = {
        Text("Location access", style = BodyTextStyles.Bold)
    }

    /**
     * The RowScope receiver means these labels can only be invoked inside a Row, such as a
     * button's content slot.
     */
    val openSettingsButtonLambda: @Composable RowScope.() -> Unit = {
        Text("Open settings", style = BodyTextStyles.Bold)
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text("Cancel", style = BodyTextStyles.Regular)
    }
}
