package com.ebay.app.domain.myads.repositories

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ebay.app.velbemex.api.ad.AdService
import priralio.ui.Listing
import priralio.ui.toListings

/**
 * PagingSource implementation for loading user's ads with pagination support.
 *
 * @property adService The API service for fetching ads
 * @property userId The ID of the user whose ads to load
 * @property listingType The type of listings to load
 */
class MyAdsPagingSource(
    private val adService: AdService,
    private val userId: String,
    private val listingType: String,
    private val sortType: String,
    private val resetTotal: ((Int) -> Unit)?
) : PagingSource<Int, Listing>() {

    companion object {}

    /**
     * Keys are zero-based page numbers, not item offsets.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Listing> {
        // Start from page 0 when no key is given
        val currentPage = params.key ?: 0

        return try {
            // Fetch data using the current page and the requested load size
            val response = adService.getAdList(
                userId = userId,
                page = currentPage,
                count = params.loadSize,
                listingType = listingType,
                sortType = sortType
            )
            // Runs on every successful load, not only the first page, so the total refreshes each
            // time.
            resetTotal?.invoke(response.totalCount ?: 0)


            var mappedList: List<Listing> = toListings(response)

            // Only the first non-empty page gets the car placeholder, placed as its second item.
            if (response.hasCarListings == true && currentPage == 0 && mappedList.isNotEmpty()) {
                val listings: MutableList<Listing> = ArrayList<Listing>()
                listings.add(mappedList[0])
                listings.add(Listing.carListingPlaceholder.create())
                listings.addAll(mappedList.subList(1, mappedList.size))

                // The placeholder counts toward the size checked below, so 9 ads plus the
                // placeholder still gives a next page.
                mappedList = listings
            }
            // Determine the key for the next page
            val nextKey = if (mappedList.size < 10) {
                // End of data: No more pages
                null
            } else {
                // Assuming integer-based paging, the next key is the current page + 1
                currentPage + 1
            }

            // Page 0 is the first page, so it has no previous key.
            val prevKey = if (currentPage != 0) {
                currentPage - 1
            } else {
                null
            }

            // Create Page object: data, prevKey, and nextKey
            LoadResult.Page<Int, Listing>(
                data = mappedList,
                prevKey = prevKey,   // Load the previous page
                nextKey = nextKey          // Load the next page
            )

        } catch (e: Exception) {
            // Report any failure as an error result
            Log.e("MyAdsPagingSource", "Error loading ads for page $currentPage", e)
            // A failure becomes an error result for the pager rather than being rethrown.
            LoadResult.Error(e)
        }
    }

    /**
     * Null when there is no anchor position, or when the closest page yields neither value.
     */
    override fun getRefreshKey(state: PagingState<Int, Listing>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            // Get the page closer to the anchor position and calculate refresh key
            state.closestPageToPosition(anchorPosition)?.nextKey?.let { it - 1 }
                ?: state.closestPageToPosition(anchorPosition)?.prevKey?.let { it + 1 }
        }
    }
}
