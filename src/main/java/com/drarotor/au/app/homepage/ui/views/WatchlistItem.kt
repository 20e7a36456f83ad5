/*
 * Header for the watchlist section. Its "See all" action opens the watchlist, passing along the
 * model's isNewWatchlistEnabled flag, then tracks the tap.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

@Composable
internal fun LazyItemScope.WatchlistItem(
    context: Context,
    model: HomePageViewModel,
) {
    SeeAllHeader(
        "Your watchlist",
        "See all"
    ) { onSeeAllWatchlistClick(context, model) }
}

private fun onSeeAllWatchlistClick(context: Context, model: HomePageViewModel) {
    // The flag is read at click time, so a change in the model takes effect on the next tap.
    openWatchlist(context, model.isNewWatchlistEnabled)
    model.trackSeeAll("Watchlist")
}
