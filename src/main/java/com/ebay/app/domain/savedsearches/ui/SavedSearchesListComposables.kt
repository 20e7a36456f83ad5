/*
 * Defines one lazy-list item lambda, with LazyItemScope as receiver, that draws an indeterminate
 * progress spinner in a full-width padded row.
 */
package com.ebay.app.domain.savedsearches.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SavedSearchesListComposables {
    /**
     * The Box spans the row's width with 16dp padding on every side, so the spinner sits centered
     * horizontally within it.
     */
    val loadingItemLambda: @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The spinner is 24dp across with a 2dp stroke.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp
            )
        }
    }
}
