/*
 * Shows the image URLs as swipeable full-size pages, and each page reports its index when clicked.
 * A separate effect watches the same PagerState and turns page changes into next or previous
 * AdAction events. The page count comes from the caller's PagerState, not from the list.
 */
package com.ebay.app.velbemex.ui.adimage

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import com.ebay.app.velbemex.ui.bottompannel.AdAction
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun ImageGallery(pagerState: PagerState, images: List<String>, aspectRatio: Float?, onImageClick: (Int) -> Unit) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        userScrollEnabled = true,
        reverseLayout = false
    ) { page ->
        images.getOrNull(page)?.let {
            // Pages past the end of the list render nothing, because getOrNull returns null for
            // them.
            AdImage(it, aspectRatio) {
                onImageClick(page)
            }
        }
    }
}

@Composable
fun TrackPageAction(pagerState: PagerState, onAdAction: (AdAction) -> Unit) {
    LaunchedEffect(pagerState) {
        // The collector starts from the page shown at launch, so the first emitted value matches
        // it and sends no action.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect(PageIndexCollector(pagerState.currentPage, onAdAction))
    }
}
