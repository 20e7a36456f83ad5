/*
 * Holds reusable composable lambdas for the refine screen's error state: a themed error title, a
 * centred error message, and dismiss and try-again labels upper-cased from string resources.
 */
package com.drarotor.au.app.refinesearches.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import com.drarotor.au.app.refinesearches.R

object RefineScreenSingletons {
    val errorText = @Composable {
        Text(
            text = stringResource(id = R.string.error),
            color = ThemeAccessors.contentColors.error,
            style = TextStyleGroupA.textStyleB
        )
    }

    val errorMessage = @Composable {
        Text(
            text = stringResource(id = R.string.error_message),
            color = ThemeAccessors.contentColors.error,
            style = TextStyleGroupH.textStyleB,
            textAlign = TextAlign.Center
        )
    }

    /**
     * The RowScope receiver lets these lambdas be passed directly as the content of row-based
     * button slots such as Material buttons.
     */
    val dismissButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.dismiss).uppercase(),
            style = TextStyleGroupA.textStyleB,
            color = ThemeAccessors.elevationScheme.primary
        )
    }

    /**
     * Unlike dismiss, no colour is set, so the text takes the colour its surrounding content
     * provides.
     */
    val tryAgainButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.try_again).uppercase(),
            style = TextStyleGroupA.textStyleB
        )
    }
}
