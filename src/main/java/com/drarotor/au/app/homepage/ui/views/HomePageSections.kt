/*
 * Composable pieces of the home page: the top bar, location row, section titles and "see all"
 * headers, sideways ad rows, a two-column category grid, the footer and the post button's content.
 * Every ad row goes through AdsRow, which logs the tap under the row's listing type and opens the
 * ad page with the row's other ads. Headers with an action usually log a see-all event on
 * HomePageViewModel first, then navigate. The properties at the top give the listing models the
 * names these sections read.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.homepage.compose.LocationSearchFactory
import app.homepage.compose.isScrollingUp
import app.listings.model.AdItem
import app.listings.model.RecentSearchParameters
import app.listings.model.RecentSearches
import app.listings.model.SavedSearchesList
import app.listings.model.SearchResult
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import location.ui.LocationRequestModal

// Sections of NewHomePageScreen, written from its calls.

internal val RecentSearches.ads: List<AdItem>? get() = adsList
/**
 * Aliases for the model's parameters and keyword; both may be null, so callers must handle a
 * missing search or title.
 */
internal val RecentSearches.searchParameters: RecentSearchParameters? get() = parameters
internal val RecentSearchParameters.title: String? get() = keyword
internal val SavedSearchesList.ads: List<AdItem>? get() = adsList
/**
 * Unlike the other two ads aliases, this one is declared non-null, so callers need no orEmpty.
 */
internal val SearchResult.ads: List<AdItem> get() = adsList

/** Location sheet: asks for the location permission, then closes. */
@Composable
fun SearchParamsItem(viewModel: HomePageViewModel, closeBottomSheet: () -> Unit) {
    // The modal's callback records on the view model that the permission was asked for, and only
    // then closes the sheet.
    LocationRequestModal {
        viewModel.markLocationPermissionRequested()
        closeBottomSheet()
    }
}

/**
 * A menu button that opens the drawer, followed by a rounded search pill that opens the search
 * options.
 */
@Composable
fun HomePageTopBarRedesign(openSearchOptions: () -> Unit, openMenu: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = openMenu, modifier = Modifier.testTag("openDrawer")) {
            Icon(Icons.Filled.Menu, contentDescription = "Menu")
        }
        // weight(1f) gives the pill all the width the menu button leaves. Its tint is the theme's
        // onSurface colour at 6% alpha, so it follows the theme.
        Surface(
            modifier = Modifier.weight(1f).clickable(onClick = openSearchOptions).testTag("searchOptions"),
            shape = RoundedCornerShape(20.dp),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.06f)
        ) {
            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Search, contentDescription = null)
                Text("Search", modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}

/**
 * The whole row is clickable and opens the location picker. The edit icon only marks it as
 * editable.
 */
@Composable
fun LocationRow(viewModel: HomePageViewModel, openLocationPicker: () -> Unit) {
    Row(
        modifier = Modifier.padding(top = 12.dp).clickable(onClick = openLocationPicker).testTag("locationRow"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.LocationOn, contentDescription = null)
        // When locationIdState holds null, the name is looked up for the id "0" instead, so some
        // text is still requested.
        Text(
            viewModel.getLocationDisplayName(viewModel.locationIdState.value ?: "0"),
            modifier = Modifier.padding(horizontal = 8.dp),
            style = MaterialTheme.typography.subtitle1
        )
        Icon(Icons.Filled.Edit, contentDescription = "Change location")
    }
}

/**
 * Title for sections with no action. tag becomes the test tag that UI tests find it by.
 */
@Composable
private fun SectionTitle(title: String, tag: String) {
    Text(
        title,
        modifier = Modifier.padding(top = 16.dp).testTag(tag),
        style = MaterialTheme.typography.h6
    )
}

/** A sideways row of ad cards; a tap opens the ad with the row's ads for paging. */
@Composable
fun AdsRow(ads: List<AdItem>, viewModel: HomePageViewModel, context: Context, listingType: String = "HomeFeed") {
    // Cards are composed lazily as they scroll into view.
    LazyRow(modifier = Modifier.testTag("adsRow")) {
        // The card's callback gives back the ad id, its category id and whether the ad has no
        // images.
        items(ads) { ad ->
            AdCard(ad, listingType, viewModel) { adId, categoryId, noImagesAd ->
                viewModel.trackSelectListing(listingType)
                // The summaries are built only at tap time. Ads that convert to null are dropped,
                // so the array can be shorter than ads.
                openNewVipActivity(
                    context, viewModel, adId, categoryId, noImagesAd,
                    LocationSearchFactory.toAdSummaries(ads).filterNotNull().toTypedArray()
                )
            }
        }
    }
}

/**
 * A plain title with no see-all action.
 */
@Composable
fun RecentlyViewedHeader(context: Context, viewModel: HomePageViewModel) {
    SectionTitle("Recently viewed", "recentlyViewed")
}

/**
 * The ads are read from the view model on each composition, and taps are logged as RecentlyViewed.
 */
@Composable
fun RecentlyViewedRow(viewModel: HomePageViewModel, context: Context) {
    AdsRow(viewModel.recentlyViewedAds(), viewModel, context, "RecentlyViewed")
}

/**
 * The context comes from LocalContext rather than a parameter.
 */
@Composable
fun WatchlistHeader(viewModel: HomePageViewModel) {
    val context = androidx.compose.ui.platform.LocalContext.current
    SeeAllHeader("Your watchlist", "See all") {
        viewModel.trackSeeAll("Watchlist")
        // isNewWatchlistEnabled picks which watchlist screen opens.
        openWatchlist(context, viewModel.isNewWatchlistEnabled)
    }
}

@Composable
fun WatchlistRow(viewModel: HomePageViewModel, context: Context) {
    AdsRow(viewModel.watchlistAds(), viewModel, context, "Watchlist")
}

/**
 * Delegates to a lambda held by NewHomePageSingletons, called with this item scope.
 */
@Composable
fun LazyItemScope.RecentSearchesHeader() = NewHomePageSingletons.recentSearchItemLambda(this)

@Composable
fun RecentSearchHeader(title: String, recentSearch: RecentSearches, context: Context, viewModel: HomePageViewModel) {
    SeeAllHeader(title, "See all") {
        viewModel.trackSeeAll("RecentSearch")
        // parameters may be null. Then the search reopens with an empty keyword and category "0".
        val parameters = recentSearch.parameters
        openCategorySearch(context, parameters?.keyword.orEmpty(), parameters?.categoryId ?: "0")
    }
}

/**
 * Same delegation as RecentSearchesHeader, using the saved-search lambda.
 */
@Composable
fun LazyItemScope.SavedSearchesHeader() = NewHomePageSingletons.savedSearchItemLambda(this)

@Composable
fun SavedSearchHeader(savedSearch: SavedSearchesList, context: Context) {
    SeeAllHeader(savedSearch.title, "See all") {
        // With no stored parameters, See all does nothing and logs nothing.
        savedSearch.parameters?.let { openSrpWithSearchParameters(context, it) }
    }
}

@Composable
fun GalleryHeader(context: Context, viewModel: HomePageViewModel) {
    // Here the action is "What's this?", which opens a help article instead of a list.
    SeeAllHeader("Gallery", "What's this?") {
        viewModel.trackWhatsThisClick()
        openHelpArticle(context)
    }
}

@Composable
fun GalleryRow(viewModel: HomePageViewModel, context: Context) {
    // Taps are logged under the same label that GalleryButton uses for its see-all event.
    AdsRow(viewModel.galleryItems(), viewModel, context, "GumtreeGallery")
}

@Composable
fun GalleryButton(openGalleryOnSrp: () -> Unit, viewModel: HomePageViewModel) {
    // Logs the see-all event first, then runs the navigation the caller passed in.
    MoreButton("See all gallery ads", "galleryButton") {
        viewModel.trackSeeAll("GumtreeGallery")
        openGalleryOnSrp()
    }
}

/**
 * A plain title with no action.
 */
@Composable
fun RecommendedHeader(context: Context, viewModel: HomePageViewModel) {
    SectionTitle("Recommended for you", "recommended")
}

@Composable
fun FallbackHeader(viewModel: HomePageViewModel) {
    // Shows empty text until popularSectionTitle holds a value.
    SectionTitle(viewModel.popularSectionTitle.value.orEmpty(), "fallbackHeader")
}

@Composable
fun FallbackRow(viewModel: HomePageViewModel, context: Context) {
    // When there is no popular-searches state yet, the row is composed with no cards.
    AdsRow(viewModel.popularSearchesState.value?.adsList.orEmpty(), viewModel, context, "PopSearch")
}

@Composable
fun FallbackFooter(viewModel: HomePageViewModel) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val popular = viewModel.popularCategoriesState.value?.adsList.orEmpty()
    // The row is left out entirely rather than shown empty.
    if (popular.isNotEmpty()) {
        AdsRow(popular, viewModel, context, "PopCategories")
    }
}

/**
 * A plain title with no action.
 */
@Composable
fun FeedHeader(viewModel: HomePageViewModel) {
    SectionTitle("Explore", "feedHeader")
}

@Composable
fun LatestAdsHeader(viewModel: HomePageViewModel, context: Context) {
    SeeAllHeader("Latest ads", "See all") {
        viewModel.trackSeeAll("LatestAds")
        // Opens search results for category "0".
        openSrpWithCategory(context, "0")
    }
}

@Composable
fun NearbyAdsHeader(viewModel: HomePageViewModel, context: Context) {
    // The title is rebuilt from getLocationName on each composition. See all goes to the same
    // category "0" results as LatestAdsHeader.
    SeeAllHeader("Near ${viewModel.getLocationName()}", "See all") {
        viewModel.trackSeeAll("NearbyAds")
        openSrpWithCategory(context, "0")
    }
}

@Composable
fun CategoriesHeader(context: Context) {
    // A plain title with no action.
    SectionTitle("Browse categories", "categoriesHeader")
}

/** The top-level categories two to a row; "All categories" opens the category picker. */
@Composable
fun CategoriesGrid(context: Context, viewModel: HomePageViewModel, openCategoryPickerOnSrp: () -> Unit) {
    val categories = viewModel.topLevelCategoryIds()
    Column(modifier = Modifier.padding(top = 8.dp, end = 16.dp).testTag("categoriesGrid")) {
        // chunked(2) splits the ids into pairs; for example, five ids give rows of 2, 2 and 1.
        for (row in categories.chunked(2)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (categoryId in row) {
                    // Logs the chosen key category, then opens results for that same id.
                    OutlinedButton(
                        onClick = {
                            viewModel.trackSelectKeyCategory(categoryId)
                            openSrpWithCategory(context, categoryId)
                        },
                        modifier = Modifier.weight(1f)
                    ) {
                        // Long category names are cut to one line.
                        Text(viewModel.categoryName(categoryId), maxLines = 1)
                    }
                }
            }
        }
        // Always shown below the grid, even when there are no categories.
        MoreButton("All categories", "allCategories") {
            viewModel.trackViewAllCategories()
            openCategoryPickerOnSrp()
        }
    }
}

/**
 * End-of-feed text with large vertical padding.
 */
@Composable
fun HomePageFooter(viewModel: HomePageViewModel) {
    Text(
        "You're all caught up",
        modifier = Modifier.fillMaxWidth().padding(vertical = 80.dp).testTag("homePageFooter"),
        style = MaterialTheme.typography.caption
    )
}

/** The post button shows its label while the list scrolls up and only the icon otherwise. */
@Composable
fun PostAdButtonContent(listState: LazyListState, density: Density) {
    Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Edit, contentDescription = "Post an ad")
        // The label comes from NewHomePageSingletons.postAdButtonLambda, called with the
        // AnimatedVisibility scope. The icon stays visible either way.
        androidx.compose.animation.AnimatedVisibility(visible = listState.isScrollingUp()) {
            NewHomePageSingletons.postAdButtonLambda(this)
        }
    }
}

/**
 * Forwards the callback unchanged to CategoriesHeaderRowRedesigned.
 */
@Composable
fun CategoriesHeaderRowRedesign(openCategoryPicker: () -> Unit) = CategoriesHeaderRowRedesigned(openCategoryPicker)
