/*
 * Supplies the search results screen's snackbar host and the snackbar it renders, each created
 * once as a property of an object. The host lambda passes snackbarLambda as its snackbar slot, so
 * every message from the host state is drawn by that lambda.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.colors.DialogTokens
import colors.getDefault

internal object SrpScreenSingletons {
    /**
     * snackbarLambda is read when this lambda runs, not when the object is built, so declaring it
     * below does not leave it unset here.
     */
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
        SnackbarHost(
            hostState = snackbarHostState,
            snackbar = snackbarLambda
        )
    }

    /**
     * Shows only the message text, in the inverted copy color on the default dialog background,
     * inside a full-width bar padded by 8 dp.
     */
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            backgroundColor = DialogTokens.getDefault(),
            content = {
                Text(
                    text = data.message,
                    color = CopyColors.getInvertedCopyColor()
                )
            }
        )
    }
}
