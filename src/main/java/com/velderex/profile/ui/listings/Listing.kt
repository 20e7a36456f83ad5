/*
 * Shows a profile's listings as a two-column grid that switches between an active set and a sold
 * set through a row of pills, with a loading wrapper in front. ListingScreenWithLoading shows a
 * placeholder pill row and a spinner while the screen state is Loading. Otherwise it replaces null
 * states with empty ones and hands off to ListingScreen. ListingScreen picks a set from
 * selectedPillIndex and lays out the pills, the items or an empty page, a spacer and a "Load more"
 * button. User actions leave only through the callbacks.
 */
package com.velderex.profile.ui.listings

import ads4.ListingItem
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import com.velderex.profile.ui.ScreenState
import com.velderex.profile.ui.empty.EmptyPageType
import app.emptystate.route as EmptyPage
import listings.ProfileListingState
import ui.pills.PillsGroup
import app.theme.ThemeAccessors
import theme.TextStyles

@Composable
fun ListingScreen(
  activeListings: ProfileListingState,
  soldListings: ProfileListingState,
  selectedPillIndex: State<Int>,
  loadMore: (Boolean) -> Unit = {},
  adSelector: (Long, Long, Boolean) -> Unit,
  toggleShortlistingAd: (Long, Boolean) -> Unit,
  onPillsSelected: (Int, String) -> Unit,
  showRating: Boolean = true,
  pillsList: List<String>,
  showSimilarItems: (String) -> Unit,
) {
  // The whole-screen empty page replaces the grid and pills only when both sets are empty,
  // whichever pill is selected.
  if (activeListings.ads.isEmpty() && soldListings.ads.isEmpty()) {
    EmptyPage(EmptyPageType.Listing)
  } else {
    // The remember is keyed on the index so the derived flag is rebuilt when the index changes. It
    // is true only for index 0, and it gates selection, the Similar items link and which set
    // loadMore asks for.
    val isActiveListing by
      remember(selectedPillIndex.value) { derivedStateOf { selectedPillIndex.value == 0 } }
    // Index 1 shows soldListings; any other index, out-of-range ones included, shows
    // activeListings.
    val currentItem =
      if (selectedPillIndex.value == 1) {
        soldListings
      } else {
        activeListings
      }
    val ads = currentItem.ads
    // totalCount may be null, and in that case the Load more button is never shown.
    val totalAds = currentItem.totalCount

    Column(
      modifier =
        Modifier
          .fillMaxSize()
          .background(ThemeAccessors.backgroundColors.surface)
          .testTag("listingsColumn"),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // weight(1f) lets the grid take the Column's remaining height instead of measuring all its
      // content.
      LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier =
          Modifier
            .weight(1f)
            .testTag("listingVerticalGrid"),
        contentPadding =
          PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
      ) {
        // Spanning maxLineSpan puts the pills on their own full row across both columns, as the
        // first grid item.
        item(span = { GridItemSpan(maxLineSpan) }) {
          PillsGroup(
            pills = pillsList,
            onSelected = { index -> onPillsSelected(index, pillsList[index]) },
            initialSelectedIndex = selectedPillIndex.value,
          )
        }

        // This per-tab empty page appears when the selected set is empty but the other set is not.
        if (ads.isEmpty()) {
          val emptyPageType =
            if (isActiveListing) {
              EmptyPageType.ActiveListing
            } else {
              EmptyPageType.SoldListing
            }
          item(span = { GridItemSpan(maxLineSpan) }) {
            EmptyPage(emptyPageType)
          }
        } else {
          items(
            items = ads,
            key = { it.id },
          ) { ad ->
            Column {
              val isShowRating = isActiveListing && showRating
              // Null ids and category ids are turned into 0L before they reach the outer
              // callbacks.
              ListingItem(
                ad = ad,
                showShortlistButton = true,
                // Sold listings get a no-op selector
                adSelect = { id, categoryId, hasNoImage ->
                  if (isActiveListing) adSelector(id ?: 0L, categoryId ?: 0L, hasNoImage)
                },
                toggleShortlistingAd = { id, isShortlisted -> toggleShortlistingAd(id ?: 0L, isShortlisted) },
              )

              // Only sold items get a Similar items link, which passes the ad id as a string.
              if (!isActiveListing) {
                val modifier =
                  Modifier
                    .padding(top = 16.dp, bottom = 16.dp)

                Text(
                  text = "Similar items",
                  modifier =
                    modifier.clickable(
                      onClick = {
                        showSimilarItems(ad.id.toString())
                      },
                    ),
                  style = TextStyles.label,
                )
              }
            }
          }

          item(span = { GridItemSpan(maxLineSpan) }) {
            Spacer(modifier = Modifier.height(16.dp))
          }

          // For example, with a total of 30 and 20 loaded the button shows; with 30 loaded or a
          // null total it does not. loadMore receives isActiveListing so the caller knows which
          // set to extend.
          if (totalAds != null && totalAds > ads.size) {
            item(span = { GridItemSpan(maxLineSpan) }) {
              ButtonPrimary(
                onClick = { loadMore(isActiveListing) },
                modifier =
                  Modifier
                    .padding(top = 16.dp, bottom = 4.dp)
                    .height(48.dp)
                    .fillMaxWidth(),
                text = "Load more",
              )
            }
          }
        }
      }
    }
  }
}

@Composable
fun ListingScreenWithLoading(
  activeListingState: State<ProfileListingState?>,
  soldListingState: State<ProfileListingState?>,
  listingState: State<ScreenState>,
  selectedPillIndex: State<Int>,
  loadMore: (Boolean) -> Unit,
  adSelector: (Long, Long, Boolean) -> Unit,
  toggleShortlistingAd: (Long, Boolean) -> Unit,
  onPillsSelected: (Int, String) -> Unit,
  showRating: Boolean,
  pillsList: List<String>,
  showSimilarItems: (String) -> Unit,
) {
  // While loading, the pills ignore taps and get index -1, which matches no position in pillsList.
  if (listingState.value == ScreenState.Loading) {
    Column {
      PillsGroup(
        modifier = Modifier.padding(start = 16.dp, top = 24.dp),
        pills = pillsList,
        onSelected = {},
        initialSelectedIndex = -1,
      )

      Box(
        modifier =
          Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.5f),
        contentAlignment = Alignment.Center,
      ) {
        CircularProgressIndicator(
          color = ThemeAccessors.actionColors.primary,
        )
      }
    }

    // Returning early keeps ListingScreen out of composition during Loading.
    return
  }

  // If both states are null, the empty substitutes make ListingScreen show the whole-screen empty
  // page.
  ListingScreen(
    activeListings = activeListingState.value ?: ProfileListingState(emptyList(), 0L),
    soldListings = soldListingState.value ?: ProfileListingState(emptyList(), 0L),
    selectedPillIndex = selectedPillIndex,
    loadMore = loadMore,
    adSelector = adSelector,
    toggleShortlistingAd = toggleShortlistingAd,
    onPillsSelected = { pillIndex, name -> onPillsSelected(pillIndex, name) },
    showRating = showRating,
    pillsList = pillsList,
    showSimilarItems = showSimilarItems,
  )
}
