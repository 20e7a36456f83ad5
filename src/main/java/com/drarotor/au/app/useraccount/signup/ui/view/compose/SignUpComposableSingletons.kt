/*
 * Keeps the composable that draws each sign-up snackbar in a singleton object, so the same lambda
 * instance is reused across recompositions.
 */
package com.drarotor.au.app.useraccount.signup.ui.view.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.TextStyleGroupH
import app.ui.spacing.Spacing

object SignUpComposableSingletons {
    // Snackbar shown for the sign-up screen's snackbar host
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            modifier = Modifier.padding(Spacing.space16),
        ) {
            // Color.Unspecified lets the text take its colour from the style or from the
            // snackbar's content colour.
            Text(
                text = data.message,
                color = Color.Unspecified,
                style = TextStyleGroupH.textStyleB,
            )
        }
    }
}
