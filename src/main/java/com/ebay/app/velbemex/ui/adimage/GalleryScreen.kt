/*
 * Shows a list of image addresses as a full-screen swipeable gallery, with a back button, an
 * optional share button and a page counter. A single pager state, created here from the starting
 * page and the list size, is passed to the page tracker and the gallery. The counter reads the
 * same state. Swiping the gallery therefore updates the counter and what the tracker observes.
 * Back goes to the back callback, and share goes to onShare, which by default forwards
 * AdAction.Share through onAdAction.
 */
package com.ebay.app.velbemex.ui.adimage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.icons.MeteorIcons
import app.icons.ArrowLeft
import app.icons.Share
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.IconTokens
import app.ui.colors.ScrimTokens
import app.ui.colors.ShadeColors
import app.ui.colors.Default
import app.ui.colors.Enabled
import app.ui.colors.InvertedCopyColor
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Bold

import com.ebay.app.velbemex.ui.bottompannel.AdAction

/**
 * The default for onShare may call onAdAction because Kotlin lets a default value use parameters
 * declared before it. A caller that passes its own onShare skips onAdAction for sharing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GalleryScreen(
    images: List<String>,
    back: () -> Unit,
    onAdAction: (AdAction) -> Unit,
    showShare: Boolean,
    initialPage: Int = 0,
    onShare: () -> Unit = { onAdAction(AdAction.Share) },
) {
    // The pager opens at initialPage with no offset. Its page count comes from the image list's
    // size.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        initialPageOffsetFraction = 0f,
    ) {
        images.size
    }

    // Receives the same pager state that drives the gallery, so it sees the page the user is on.
    TrackPageAction(pagerState, onAdAction)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    Box(Modifier.padding(start = 16.dp)) {
                        IconButton(
                            onClick = back,
                            contentDescription = "Back",
                            icon = MeteorIcons.ArrowLeft,
                            size = ComponentSize.Small,
                        )
                    }
                },
                actions = {
                    if (showShare) {
                        // End padding matches the back button's start padding, so both icons sit
                        // the same distance from the bar's edges.
                        Box(Modifier.padding(end = 16.dp)) {
                            IconButton(
                                onClick = onShare,
                                contentDescription = "Share",
                                icon = MeteorIcons.Share,
                                size = ComponentSize.Small,
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = IconTokens.Default,
                    titleContentColor = ShadeColors.Enabled,
                ),
            )
        },
        containerColor = IconTokens.Default,
        contentColor = ShadeColors.Enabled,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // Sharing pagerState is what ties swipes in the gallery to the counter below.
            ImageGallery(pagerState, images, null, {})
            // Drawn after the gallery in the same Box, so it sits on top. The zero-based page
            // index is shown one-based, so index 2 of five images reads "3/5".
            Text(
                "${pagerState.currentPage + 1}/${images.size}",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(24.dp),
                color = ScrimTokens.InvertedCopyColor,
                style = SubheadlineTextScope.Bold
            )
        }
    }
}
