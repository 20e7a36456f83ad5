/*
 * Renders a header titled from the model's state, whose button does nothing.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class TitledActionButton(private val model: HomePageViewModel) {

    /**
     * Passed as the click handler, so a tap on the header button has no effect.
     */
    private fun doNothing() {
        // no action to perform
    }

    @Composable
    fun LazyItemScope.renderContent() {
        // Reading value during composition re-renders the header when headerTitle's state changes.
        SeeAllHeader(
            title = model.headerTitle().value,
            buttonLabel = "",
            onClick = ::doNothing,
        )
    }
}
