/*
 * Supplies two lazy-list item bodies for the rating panel as stored lambdas: one shows a centered
 * loading spinner, and the other lays the noReviews() content across the parent's width. Each
 * lambda enters a nested object with with() so that object's LazyItemScope.render extension
 * resolves against the item scope.
 */
package com.velderex.profile.ui.reviews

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
import app.emptystate.noReviews

/**
 * Lazy list item content used by the rating panel.
 */
internal object RatingPanelComposables {
    /**
     * These are created once, when the object is initialised, so callers hand the same lambda
     * instance to the list on every use.
     */
    internal val progressLambda: @Composable LazyItemScope.() -> Unit = {
            with(RatingPanelProgressItem) { render() }
        }

    internal val itemLambda: @Composable LazyItemScope.() -> Unit = {
            with(RatingPanelItem) { render() }
        }

    internal object RatingPanelProgressItem {
        @Composable
        fun LazyItemScope.render() {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            }
        }
    }

    internal object RatingPanelItem {
        @Composable
        fun LazyItemScope.render() {
            Box(
                modifier = Modifier
                    .fillParentMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                noReviews()
            }
        }
    }
}
