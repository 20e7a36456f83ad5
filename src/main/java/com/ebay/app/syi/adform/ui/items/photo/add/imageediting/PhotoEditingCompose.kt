/*
 * Shows a photo editing screen for the image at a path. The entry composable asks the view model
 * to load the bitmap, then shows a spinner while loading, leaves the screen on failure, or shows
 * the editor once loaded. The editor seeds the view model's bitmap state once and wraps the view
 * model's bitmap, offset and rotation states in an ImageAndOffsetsState for the image UI. It
 * listens to a flow for finished saves. A toolbar offers close and DONE, and both are blocked
 * while a save is running.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.analytics.AdFormAnalytics
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.ToolbarMenuText
import com.velderex.uicomponents.R

@Composable
internal fun PhotoEditingCompose(
    path: String,
    goBack: () -> Unit,
    updateImage: () -> Unit = { },
    syiAnalyticsHelper: AdFormAnalytics,
    viewModel: PhotoEditingViewModel
) {
    val context = LocalContext.current

    // Keyed on path, so the load starts again only when the path changes and not on every
    // recomposition.
    LaunchedEffect(path) {
        viewModel.loadBitmapIfNeeded(context, path)
    }

    // Reading the state through delegation subscribes this composable to it, so each change of
    // load state recomposes the when below.
    val loadState by viewModel.loadState

    when (val uiState = loadState) {
        is LoadState.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .displayCutoutPadding(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = colorResource(R.color.horizontal_brand_primary_dark))
            }
        }

        is LoadState.Failed -> {
            // Keyed on Unit, so the cancel tracking and goBack run once when the Failed state
            // enters composition, not on every recomposition.
            LaunchedEffect(Unit) {
                syiAnalyticsHelper.trackEditPhotoCancel()
                goBack()
            }
        }

        is LoadState.Success -> {
            PhotoEditingContent(
                bitmap = uiState.bitmap,
                path = path,
                goBack = goBack,
                updateImage = updateImage,
                syiAnalyticsHelper = syiAnalyticsHelper,
                viewModel = viewModel
            )
        }
    }
}

/**
 * The Scaffold content lambda ignores its padding parameter, which is why this lint check is
 * suppressed.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun PhotoEditingContent(
    bitmap: Bitmap,
    path: String,
    goBack: () -> Unit,
    updateImage: () -> Unit,
    syiAnalyticsHelper: AdFormAnalytics,
    viewModel: PhotoEditingViewModel
) {
    // Only the first Success seeds the shared bitmap state. Later recompositions keep the bitmap
    // the view model already holds, so edits are not replaced by the freshly loaded bitmap.
    if (viewModel.bitmapState.value == null) {
        viewModel.bitmapState.value = bitmap
    }
    // The cast depends on the seeding above, which ensures bitmapState is non-null here. A new
    // wrapper is built on each recomposition, but the states it wraps live in the view model, so
    // their values persist.
    val imageState = ImageAndOffsetsState(
        bitmapState = viewModel.bitmapState as MutableState<Bitmap>,
        imageOffsetState = viewModel.offsetState,
        windowOffsetState = viewModel.touchOffsetState,
        isImageRotatedState = viewModel.rotatingState,
        syiAnalyticsHelper = syiAnalyticsHelper
    )
    val saveStatus by viewModel.saveState
    // While a save runs, this flag disables the close button and shows a spinner in place of DONE.
    val isSaving = saveStatus is EditingState.Saving

    // Started once and collected as long as this content stays composed. Each emission reports the
    // saved image through updateImage and tracks a success.
    LaunchedEffect(Unit) {
        viewModel.saveDoneFlow.collect {
            updateImage()
            syiAnalyticsHelper.trackEditPhotoSuccess()
        }
    }

    Scaffold(
        modifier = Modifier.displayCutoutPadding(),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = {
                            goBack()
                            syiAnalyticsHelper.trackEditPhotoCancel()
                        },
                        enabled = !isSaving
                    ) {
                        PhotoEditingComposeSingletons.closeIconLambda()
                    }
                },
                actions = {
                    if (isSaving) {
                        androidx.compose.material.CircularProgressIndicator(
                            modifier = Modifier.padding(end = 16.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    } else {
                        ToolbarMenuText(
                            text = "DONE",
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .clickable {
                                    // A save runs only when the image state reports an adjustment.
                                    // Otherwise goBack is called twice and a cancel is tracked.
                                    if (imageState.hasImageAdjustment())
                                        viewModel.saveImage(path)
                                    else {
                                        goBack()
                                        goBack()
                                        syiAnalyticsHelper.trackEditPhotoCancel()
                                    }
                                }
                        )
                    }
                },
                backgroundColor = colorResource(com.velderex.config.R.color.black),
                contentColor = Color.White
            )
        },
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                ImageAndOperationButtonUi(imageState)
            }
        }
    )
}
