/*
 * Holds composable lambdas as properties of one object, so each lambda is created once and the
 * same instance is handed to every slot that uses it. The button labels are RowScope extensions,
 * so they fit a button's row content slot, and the loading row is a LazyItemScope extension, so it
 * is emitted as a lazy list item. The error title and message share the theme's error text color.
 * The snackbar host passes the snackbar lambda below, so each snackbar it shows gets the themed
 * action color.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.ebay.app.srp.R
import com.velderex.pickercategorylocation.R as PickerR
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.ThemeTypography
import java.util.Locale

// Shared capture-free composable lambdas for the SRP views.
object ComposableSingletons {
    /**
     * Uppercasing with Locale.ROOT keeps the label the same on every device locale, so locale case
     * rules such as the Turkish dotted i do not alter it.
     */
    val tryAgainButtonText: @Composable RowScope.() -> Unit = {
        val content = stringResource(PickerR.string.try_again).uppercase(Locale.ROOT)
        Text(text = content, style = ThemeTypography.label())
    }

    /**
     * Colored with the snackbar action color, the same color that snackbar passes as actionColor,
     * so this label matches a snackbar's own action text.
     */
    val dismissButtonText: @Composable RowScope.() -> Unit = {
        val content = stringResource(PickerR.string.dismiss).uppercase(Locale.ROOT)
        Text(
            text = content,
            color = ThemeColors.snackbarColors().action(),
            style = ThemeTypography.label()
        )
    }

    /**
     * The content description is a fixed literal rather than a string resource.
     */
    val filterIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_filters),
            contentDescription = "filter",
            tint = Color.g()
        )
    }

    /**
     * Loaded with vectorResource rather than painterResource and tinted with the theme's icon
     * content color.
     */
    val backArrowIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(UiR.drawable.ic_back_arrow_black),
            contentDescription = "back arrow",
            tint = ThemeColors.contentColors().icon()
        )
    }

    /**
     * The label style sets it apart from errorMessage, which uses the body style and the same
     * error color.
     */
    val errorTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(PickerR.string.error),
            color = ThemeColors.contentColors().errorText(),
            style = ThemeTypography.label()
        )
    }

    val errorMessage: @Composable () -> Unit = {
        Text(
            text = stringResource(PickerR.string.error_message),
            color = ThemeColors.contentColors().errorText(),
            textAlign = TextAlign.a(),
            style = TextDefaults.body()
        )
    }

    /**
     * Takes the SnackbarData that the host supplies and draws it with the themed action color.
     */
    val snackbar: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(data, actionColor = ThemeColors.snackbarColors().action())
    }

    /**
     * Any SnackbarHostState passed in shows its current snackbar through the snackbar lambda
     * above.
     */
    val snackbarHost: @Composable (SnackbarHostState) -> Unit = { hostState ->
        SnackbarHost(hostState, snackbar = snackbar)
    }

    // Loading row shown at the end of the scrollable results list.
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.f(), contentAlignment = Alignment.e()) {
            // The indicator color comes from a color resource instead of ThemeColors.
            CircularProgressIndicator(color = colorResource(UiR.color.horizontal_brand_primary_dark))
        }
    }
}
