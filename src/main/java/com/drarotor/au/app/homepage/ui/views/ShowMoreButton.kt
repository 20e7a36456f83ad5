/*
 * Renders a Show more button that runs a caller-supplied action and then logs the click for the
 * gallery.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class ShowMoreButton(
    private val onShowMore: () -> Unit,
    private val model: HomePageViewModel,
) {
    private fun onShowMoreClicked() {
        // The caller's action runs before tracking, so the event is logged only if the action
        // returns without throwing.
        onShowMore()
        model.trackEvent("ClickShowMore", "GumtreeGallery")
    }

    @Composable
    fun LazyItemScope.renderContent() {
        MoreButton(
            text = "Show more",
            testTag = "showMoreButton",
            onClick = ::onShowMoreClicked
        )
    }
}
