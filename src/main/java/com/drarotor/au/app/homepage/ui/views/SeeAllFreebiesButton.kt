/*
 * Renders a Freebies header with a See all link. The link opens search results for the model's
 * current location and tracks the action.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class SeeAllFreebiesButton(
    private val context: Context,
    private val model: HomePageViewModel,
) {
    private fun onSeeAllClicked(context: Context, model: HomePageViewModel) {
        // When locationIdState holds null, the string "0" is passed to searchByLocation as the
        // location id.
        openSrpWithSearchParameters(context, LocationSearchFactory.searchByLocation(model.locationIdState.value ?: "0"))
        // Tracking runs after openSrpWithSearchParameters returns.
        model.trackSeeAll("Freebies")
    }

    @Composable
    fun LazyItemScope.renderContent() {
        SeeAllHeader(
            title = "Freebies",
            linkName = "See all",
            goToSrp = { onSeeAllClicked(context, model) },
        )
    }
}
