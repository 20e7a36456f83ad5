/*
 * Shows a load-more button driven by the model's loading and has-more states. A click asks the
 * model for more recommendations and logs the event. A fixed spacer follows the button.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class LoadMoreButtonSection(
    private val model: HomePageViewModel,
) {
    private fun onLoadMoreClicked(model: HomePageViewModel) {
        // The argument true is passed as given.
        model.loadMlRecommendations(true)
        model.trackEvent("ClickLoadMore", "RecommendedListings")
    }

    @Composable
    fun LazyItemScope.renderContent() {
        // A null loading state counts as not loading.
        val isLoading: Boolean = model.mlLoadingState.value == true
        // Null or false both count as the end. For example, null gives hasEndBeenReached true,
        // which makes visible false.
        val hasEndBeenReached: Boolean = model.mlHasMoreState.value != true

        LoadMoreButton(
            visible = !hasEndBeenReached,
            loading = isLoading,
            testTag = "loadMoreButton",
            onClick = { onLoadMoreClicked(model) },
        )
        // The spacer is emitted even when the button is hidden, so the item keeps at least this
        // height.
        Spacer(modifier = Modifier.height(62.dp))
    }
}
