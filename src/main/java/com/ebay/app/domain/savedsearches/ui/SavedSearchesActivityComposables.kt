/*
 * Holds two composable lambdas: one that renders nothing, and one that wraps it in AppTheme.
 */
package com.ebay.app.domain.savedsearches.ui

import androidx.compose.runtime.Composable
import theme.AppTheme

internal object SavedSearchesActivityComposables {
    val themeContentLambda: @Composable () -> Unit = {
    }

    val themedContentLambda: @Composable () -> Unit = {
        AppTheme(content = themeContentLambda)
    }
}
