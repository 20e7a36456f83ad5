/*
 * Supplies reusable Compose lambdas for a review list: a centered spinner row for lazy-list
 * loading items, and a snackbar host whose snackbars always show a fixed reviews-loading error.
 * The private lambdas feed the public ones, and callers drive the host through their own
 * SnackbarHostState.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.BaseHolder
import app.ui.colors.CopyColors
import app.ui.colors.DialogTokens
import colors.getDefault
import app.ui.colors.enabledButtonColorOne

internal object ReviewListComposables {

    /**
     * Shared error text, used as the body of every snackbar built below.
     */
    private val errorMessageContent: @Composable () -> Unit = {
        Text(
            text = "Error loading reviews",
            color = CopyColors.invertedCopyColor,
        )
    }

    /**
     * Ignores the SnackbarData message and action, so the fixed error text appears whatever string
     * the host state was given.
     */
    private val snackbarContent: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            backgroundColor = DialogTokens.getDefault(),
        ) {
            errorMessageContent()
        }
    }

    /**
     * Declared on LazyItemScope so it can be passed straight to a lazy list's item call; the 40dp
     * row leaves room around the 30dp spinner.
     */
    val loadingItemContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Runs as an indeterminate spinner because no progress value is passed.
            CircularProgressIndicator(
                modifier = Modifier.size(30.dp),
                color = BaseHolder.enabledButtonColorOne,
                strokeWidth = 2.dp,
            )
        }
    }

    /**
     * Callers show the error by calling showSnackbar on the same state they pass in here.
     */
    val snackbarHostContent: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
        SnackbarHost(hostState = snackbarHostState, snackbar = snackbarContent)
    }
}
