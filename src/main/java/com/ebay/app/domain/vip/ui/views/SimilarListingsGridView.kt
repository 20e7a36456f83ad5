/*
 * Lays out similar listings two per row in a centred column, with each tile forwarding taps and
 * favourite toggles to the caller's callbacks.
 */
package com.ebay.app.domain.vip.ui.views

import ads4.ListingItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping

@Composable
internal fun SimilarListingsGridView(
    listings: List<AdMapping.SimilarListingItem>,
    onFavouriteClick: (Long) -> Unit,
    onItemClick: (adId: Long, categoryId: Long, isListing: Boolean) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // chunked(2) yields rows of two, so an odd count such as 5 items leaves a last row holding
        // one item.
        listings.chunked(2).forEach { rowItems ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("similarListingsRow"),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                rowItems.forEachIndexed { index, item ->
                    val isSingleItem = rowItems.size == 1 && index == 0
                    // A null ad id is passed on as 0, the category is taken from the item rather
                    // than the tile callback, and a null id on the shortlist toggle sends no
                    // favourite click.
                    ListingItem(
                        ad = item.ui,
                        modifier = Modifier.weight(if (isSingleItem) 0.5f else 1f),
                        showShortlistButton = true,
                        adSelect = { adId, categoryId, isListing ->
                            onItemClick(adId ?: 0L, item.categoryId, item.ui.imageUrl.isNullOrEmpty())
                        },
                        toggleShortlistingAd = { adId, _ -> adId?.let(onFavouriteClick) },
                    )
                    // Keeps a lone item at half width by filling the other half of the row
                    if (isSingleItem) Box(modifier = Modifier.weight(0.5f))
                }
            }
        }
    }
}
