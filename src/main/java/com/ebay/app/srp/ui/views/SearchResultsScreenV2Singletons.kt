/*
 * Keeps the search results screen's composable lambdas in properties of a singleton object, so
 * every caller gets the same lambda instances. Each is passed into a slot of a larger screen
 * layout: a snackbar host, a filter icon, a padded content area and an empty placeholder.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ebay.app.srp.R
import theme.AppTheme

internal object SearchResultsScreenV2Singletons {
    /**
     * Wraps each snackbar the given host state shows in a Snackbar whose action text uses the
     * theme's snackbar action color.
     */
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
        SnackbarHost(snackbarHostState) {
            Snackbar(
                snackbarData = it,
                actionColor = AppTheme.snackbarColors.action
            )
        }
    }

    /**
     * Color.Unspecified applies no tint, so the drawable keeps its own colors.
     */
    val filterIconLambda: @Composable () -> Unit = {
        Icon(painterResource(id = R.drawable.ic_filters), "filter", tint = Color.Unspecified)
    }

    val contentPaddingLambda: @Composable (PaddingValues) -> Unit = { contentPadding ->
        Column(
            modifier = Modifier.padding(contentPadding)
        ) {

        }
    }

    /**
     * Emits no UI when it is invoked.
     */
    val emptyLambda: @Composable () -> Unit = {}
}
