/*
 * Lays out ad cards in one horizontally scrollable row, 6 dp apart and top-aligned, passing each
 * card the listing type, the view model and a click callback that forwards to goToVip.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.listings.model.AdItem
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

@Composable
fun CarouselListItems(
    adsList: List<AdItem>,
    listingType: String,
    viewModel: HomePageViewModel,
    goToVip: (String, String, Boolean) -> Unit
) {
    // horizontal scroll state
    val scrollState = rememberScrollState()
    // The scroll state is remembered, so the scroll position survives recomposition; the
    // carouselList tag lets UI tests find the row.
    Row(
        modifier = Modifier
            .horizontalScroll(scrollState)
            .testTag("carouselList"),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each item's wrapper passes its three arguments to goToVip unchanged and stays the same
        // instance across recompositions until a different goToVip is passed in.
        adsList.forEachIndexed { _, item ->
            // wrapper lambda remembered per goToVip instance
            val lambda = remember(goToVip) {
                { adId: String, categoryId: String, flag: Boolean ->
                    goToVip(adId, categoryId, flag)
                }
            }
            AdCard(item, listingType, viewModel, lambda)
        }
    }
}
