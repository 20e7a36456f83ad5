/*
 * Shows a list of images as a full-screen, swipeable and zoomable preview, with a close button and
 * a page counter drawn on top. One PagerState is created here and passed to the pager, and the
 * counter reads its current page, so swiping updates the counter.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.compose.ZoomableImage
import theme.TextStyles
import app.theme.ThemeAccessors

/**
 * Draws one ZoomableImage per pager page by using the page index directly as an index into images,
 * so the pager's page count must not exceed images.size.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ImagePreviewContent(state: PagerState, images: List<String>) {
    HorizontalPager(
        state = state,
        modifier = Modifier.fillMaxSize()
    ) { page ->
        ZoomableImage(images[page])
    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageImagePreviewScreen(
    images: List<String>,
    initialPage: Int,
    onBackClick: () -> Unit,
) {
    // The page count is read through the lambda, so it comes from images.size rather than a fixed
    // number.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { images.size }
    )
    // Children of a Box are stacked in order, so the top bar declared after the pager is drawn
    // over the images.
    Box(
        modifier = Modifier
            .fillMaxSize()
    )
    {
        ImagePreviewContent(
            pagerState,
            images
        )


        // statusBarsPadding keeps the close button and counter below the system status bar, and
        // the extra 5.dp keeps them off the screen edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .statusBarsPadding(),


            ) {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "close",
                    tint = ThemeAccessors.contentColors.icon,
                )
            }


            // currentPage starts at zero, so the counter adds one: on the third of five images it
            // shows "3/5".
            Text(
                modifier = Modifier
                    .align(Alignment.TopEnd),
                text =
                    "${pagerState.currentPage + 1}/${images.size}",
                style = TextStyles.pageIndicator,
            )


        }
    }
}
