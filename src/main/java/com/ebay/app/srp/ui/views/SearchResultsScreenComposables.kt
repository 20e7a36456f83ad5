/*
 * Gathers reusable composable lambdas for the search results screen, so callers pass them into
 * slots instead of building the pieces inline. The snackbar pieces chain together:
 * snackbarHostLambda hands snackbarLambda to SnackbarHost, so every snackbar the host shows gets
 * the theme's accent action color. The label lambdas take RowScope as receiver and must be invoked
 * inside a row. All displayed strings come from the picker module's resources except the filter
 * icon's content description.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ebay.app.srp.R
import com.velderex.pickercategorylocation.R as PickerCategoryLocationR
import theme.BodyTypography
import theme.LabelTypography
import theme.contentColors
import theme.elevationScheme

object SearchResultsScreenComposables {

    /**
     * Keeps the default snackbar layout but overrides the action color with the theme accent.
     */
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
        Snackbar(
            snackbarData = snackbarData,
            actionColor = elevationScheme.accent
        )
    }

    /**
     * Renders whatever snackbar the given host state currently holds through snackbarLambda.
     */
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
        SnackbarHost(hostState = snackbarHostState, snackbar = snackbarLambda)
    }

    val filterIconLambda = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_filters),
            contentDescription = "filter",
            tint = Color.Companion.k()
        )
    }

    /**
     * The localized string is uppercased with Kotlin's locale-independent rules at composition
     * time.
     */
    val tryAgainLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = PickerCategoryLocationR.string.try_again
            ).uppercase(),
            style = LabelTypography.style
        )
    }

    /**
     * Unlike tryAgainLambda, this label is tinted with the theme accent color.
     */
    val dismissLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = PickerCategoryLocationR.string.dismiss
            ).uppercase(),
            color = elevationScheme.accent,
            style = LabelTypography.style
        )
    }

    val errorLambda = @Composable {
        Text(
            text = stringResource(id = PickerCategoryLocationR.string.error),
            color = contentColors.primary,
            style = LabelTypography.style
        )
    }

    val errorMessageLambda = @Composable {
        Text(
            text = stringResource(id = PickerCategoryLocationR.string.error_message),
            color = contentColors.primary,
            textAlign = TextAlign.Companion.a(),
            style = BodyTypography.style
        )
    }
}
