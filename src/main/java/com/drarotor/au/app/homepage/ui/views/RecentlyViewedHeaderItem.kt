/*
 * Header above the recently viewed carousel with an empty action label. Its click only records a
 * see-all tracking event tagged RecentlyViewed.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

@Composable
internal fun LazyItemScope.RecentlyViewedHeaderItem(
    model: HomePageViewModel,
) {
    SeeAllHeader(
        "Recently viewed",
        ""
    ) { openRecentlyViewed(model) }
}

private fun openRecentlyViewed(model: HomePageViewModel) {
    model.trackSeeAll("RecentlyViewed")
}
