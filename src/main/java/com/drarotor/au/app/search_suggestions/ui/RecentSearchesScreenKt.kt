/*
 * Shows the user's recent searches as a list, as an empty state with an illustration and text, or
 * as a shimmering skeleton while they load. RecentSearchesScreen gets a SuggestionsViewModel from
 * Koin, collects its recent-search flow, and picks one of the three views from the current list.
 * Tapping a row goes to the caller's onSelect, and deleting one goes to the view model's
 * deleteSearch. The empty and skeleton views hold no state and take their layout modifier from the
 * caller.
 */
package com.drarotor.au.app.search_suggestions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import app.theme.ThemeAccessors
import app.ui.colors.SkeletonColors
import illustrations.IllustrationDefaults
import illustrations.getTelescope
import org.koin.androidx.compose.koinViewModel
import suggestions.SuggestionModel
import shimmer.shimmer
import theme.BodyStyles
import theme.TitleTextStyles

@Composable
fun RecentSearchesScreen(onSelect: (SuggestionModel) -> Unit) {
    // koinViewModel ties the view model to the nearest ViewModelStoreOwner, so recompositions get
    // the same instance rather than a new one.
    val model = koinViewModel<SuggestionsViewModel>()
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes
    // this screen through the delegated state.
    val recentSearches by model.getRecentSearchesFlow().collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // The empty check comes first, so the index into the first entry below never runs on an
        // empty list.
        if (recentSearches.isEmpty()) {
            // The 48 dp padding is applied inside the full size, so the centred content sits inset
            // from all four edges.
            RecentSearchesScreenEmptyStateView(Modifier.fillMaxSize().padding(48.dp))
        } else if (recentSearches[0].id == 0) {
            // A first entry with id 0 (the view model's placeholder row) means the searches are still loading
            SavedSearchesScreenShimmerLoadingView(Modifier.padding(top = 24.dp).fillMaxWidth())
        } else {
            // The mapping runs again on every recomposition of this branch, since its result is
            // not remembered.
            val searchItems = model.mapRecentSearches(recentSearches)
            LazyColumn(modifier = Modifier.padding(bottom = 5.dp)) {
                // No key is given, so each row is identified by its position in the list.
                items(searchItems) { item ->
                    RecentSearchesItem(item, { onSelect(it) }, { model.deleteSearch(it) })
                }
            }
        }
    }
}

@Composable
fun RecentSearchesScreenEmptyStateView(modifier: Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(imageVector = IllustrationDefaults.getTelescope(), contentDescription = "No recent searches")
        Spacer(modifier = Modifier.height(24.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "No recent searches",
                textAlign = TextAlign.Center,
                style = TitleTextStyles.title.copy(color = ThemeAccessors.contentColors.primary)
            )
            Text(
                text = "Shop Swapyard before you buy",
                textAlign = TextAlign.Center,
                style = BodyStyles.body.copy(color = ThemeAccessors.contentColors.secondary)
            )
            Text(
                text = "Over 1,000,000 listings to choose from.",
                textAlign = TextAlign.Center,
                style = BodyStyles.body.copy(color = ThemeAccessors.contentColors.secondary)
            )
        }
    }
}

@Composable
fun SavedSearchesScreenShimmerLoadingView(modifier: Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The number of skeleton rows is fixed at five and does not depend on how many searches
        // will arrive.
        repeat(5) {
            Row(
                modifier = Modifier.fillMaxWidth().height(52.dp).padding(4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed 16 by 16 dp size comes before fillMaxSize and bounds it, so this
                // leading square keeps that size.
                Box(
                    modifier = Modifier.width(16.dp).height(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .fillMaxSize()
                        .background(SkeletonColors.default)
                        .shimmer(true)
                )
                // This column is the row's only weighted child, so it takes all the width left
                // over. For example, a row W dp wide loses 8 dp to padding, 32 dp to the two
                // squares and 32 dp to the two gaps, leaving W minus 72 dp.
                Column(
                    modifier = Modifier.weight(0.7f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(16.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(SkeletonColors.default)
                            .shimmer(true)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Equal weights of 0.5 on this bar and the spacer split the column in
                        // half, so a 200 dp column gives a 100 dp bar.
                        Box(
                            modifier = Modifier.weight(0.5f).height(16.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(SkeletonColors.default)
                                .shimmer(true)
                        )
                        Spacer(modifier = Modifier.weight(0.5f))
                    }
                }
                // The trailing square matches the leading one in size, shape and shimmer.
                Box(
                    modifier = Modifier.width(16.dp).height(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(SkeletonColors.default)
                        .shimmer(true)
                )
            }
        }
    }
}
