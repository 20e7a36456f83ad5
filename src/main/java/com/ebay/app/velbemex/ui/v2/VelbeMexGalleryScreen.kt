/*
 * Shows the ad's preferred images full screen from the view model's state and forwards swipes and
 * share taps to the view model. Any state other than success, or a success with no images, leads
 * to onBack.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ebay.app.velbemex.ui.adimage.GalleryScreen
import com.ebay.app.velbemex.ui.bottompannel.AdAction
import com.ebay.app.velbemex.viewmodels.VelbeMexScreenState
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModelV2

@Composable
internal fun VelbeMexGalleryScreen(
    viewModel: VelbeMexViewModelV2,
    index: Int,
    onBack: () -> Unit
) {
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    val success = uiState as? VelbeMexScreenState.ScreenSuccessState
    val images = success?.data?.media?.getPreferredImageUrls() ?: emptyList()
    val shareLink = success?.data?.shareLink

    // Nothing to show: leave the gallery right away
    if (images.isEmpty()) {
        // onBack runs in an effect rather than during composition; keyed on Unit, it fires once
        // while this branch stays composed.
        LaunchedEffect(Unit) { onBack() }
        return
    }

    // Clamps the requested page: index 7 with 3 images opens page 2, and -1 opens page 0.
    val initialIndex = index.coerceIn(0, images.lastIndex)
    GalleryScreen(
        images = images,
        back = onBack,
        onAdAction = { action ->
            when (action) {
                AdAction.MoveNextGalleryImage -> viewModel.onSwipeImage("NextImage")
                AdAction.MovePreviousGalleryImage -> viewModel.onSwipeImage("PreviousImage")
                else -> {}
            }
        },
        showShare = !shareLink.isNullOrBlank(),
        initialPage = initialIndex,
        onShare = { viewModel.onShareClick() }
    )
}
