/*
 * Holds snackbar slot lambdas for Compose: a host slot that draws nothing, and a content slot that
 * shows the message in inverted copy color on a dialog background.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.ui.colors.DialogTokens
import app.ui.colors.ScrimTokens
import colors.getDefault
import colors.getInvertedCopyColor

object VelbeMexSnackbarComposables {

    val snackbarHostLambda: @Composable ((SnackbarHostState) -> Unit) = { }

    val snackbarDataLambda: @Composable ((SnackbarData) -> Unit) = { snackbarData ->
        Snackbar(
            backgroundColor = DialogTokens.getDefault()
        ) {
            // Only the message is shown; any action label in the data is not rendered.
            Text(
                text = snackbarData.message,
                color = ScrimTokens.getInvertedCopyColor()
            )
        }
    }
}
