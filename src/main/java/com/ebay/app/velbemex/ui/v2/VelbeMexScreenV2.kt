/*
 * Draws the seller's view of one ad from the view model's state: a back-button bar over a centred
 * loader, a centred error text, or a scrolling column of the loaded ad. Navigation clicks go out
 * through the caller's lambdas. Ad actions and the promote button call the view model directly.
 * Each section of the column appears only when its data is present.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.icons.ArrowLeft
import app.icons.MeteorIcons
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import com.ebay.app.velbemex.ui.adimage.ImageGallery
import com.ebay.app.velbemex.viewmodels.AdListingStatus
import com.ebay.app.velbemex.viewmodels.VelbeMexData
import com.ebay.app.velbemex.viewmodels.VelbeMexScreenState
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModelV2
import performance.toSectionData
import performance.velbeMexPerformance
import velbemex.actions.VelbeMexAction
import velbemex.actions.VelbeMexActions
import velbemex.actions.buildActionDefs

/**
 * Main screen of the seller's view of an ad (v2): the images, title, actions, performance and
 * description of the loaded ad, with links to the full description, all details and the PPSR report.
 */
@Composable
internal fun VelbeMexScreenV2(
    viewModel: VelbeMexViewModelV2,
    onBackClick: () -> Unit,
    onImageClick: (Int) -> Unit,
    onShowMoreDescription: () -> Unit,
    onViewAllDetails: () -> Unit,
    onPpsrCardClick: (String) -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // updates made in the background show once the screen is visible again.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            Box(Modifier.padding(16.dp)) {
                IconButton(
                    onClick = onBackClick,
                    contentDescription = "Back",
                    icon = MeteorIcons.ArrowLeft,
                    size = ComponentSize.Small,
                )
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Binding uiState to a local lets the smart cast reach state.message and state.data.
            // Only the success state's data is drawn; its seller profile, add-ons and isRefreshing
            // flag are not used here.
            when (val state = uiState) {
                is VelbeMexScreenState.ScreenLoadingState ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))

                is VelbeMexScreenState.ScreenErrorState ->
                    Text(text = state.message, modifier = Modifier.align(Alignment.Center).padding(16.dp))

                is VelbeMexScreenState.ScreenSuccessState -> VelbeMexContentV2(
                    data = state.data,
                    onImageClick = onImageClick,
                    onShowMoreDescription = onShowMoreDescription,
                    onViewAllDetails = onViewAllDetails,
                    onPpsrCardClick = onPpsrCardClick,
                    onAdAction = viewModel::onAdAction,
                    onPromoteClick = viewModel::onUpgradedPlanClicked
                )
            }
        }
    }
}

/**
 * Lays out the loaded ad top to bottom in one vertically scrolling column; the test tag lets UI
 * tests find that column.
 */
@Composable
private fun VelbeMexContentV2(
    data: VelbeMexData,
    onImageClick: (Int) -> Unit,
    onShowMoreDescription: () -> Unit,
    onViewAllDetails: () -> Unit,
    onPpsrCardClick: (String) -> Unit,
    onAdAction: (VelbeMexAction) -> Unit,
    onPromoteClick: () -> Unit
) {
    // With no media, or no preferred images, the list is empty and the whole gallery is left out.
    val images = data.media?.getPreferredImageUrls() ?: emptyList()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .testTag("seller_vip_v2_scroll")
    ) {
        if (images.isNotEmpty()) {
            // pageCount is a lambda, so the pager reads the current list size; with three images
            // the pages are 0 to 2 and it opens on 0.
            val pagerState = rememberPagerState(initialPage = 0, pageCount = { images.size })
            // Filling the width at a 4:3 ratio makes the gallery three quarters as tall as the
            // column is wide.
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f)) {
                ImageGallery(pagerState, images, null, onImageClick)
            }
        }
        Text(text = data.title, modifier = Modifier.padding(16.dp))
        // A paused listing keeps the pause action so it can be unpaused
        val actions = data.actions
        // Each nullable flag is compared with true, so a null actions object or a null flag counts
        // as false and turns that action off.
        VelbeMexActions(
            actionDefs = buildActionDefs(
                canEdit = actions?.canEdit == true,
                canPause = actions?.canPause == true || actions?.isPaused == true,
                isPaused = actions?.isPaused == true,
                canActivate = actions?.canActivate == true,
                canMarkAsSold = actions?.canMarkAsSold == true,
                canMarkAsClosed = actions?.canMarkAsClosed == true,
                canDelete = actions?.canDelete == true
            ),
            onAction = onAdAction
        )
        // Performance is shown only for ACTIVE listings.
        if (data.status == AdListingStatus.ACTIVE) {
            // When toSectionData returns null, let skips the section; tapping promote inside it
            // calls the view model's upgraded-plan handler.
            toSectionData(data.performance, data.packages)?.let { velbeMexPerformance(it, onPromoteClick) }
        }
        // A blank or whitespace-only description hides both the text and its show-more button.
        if (data.description.isNotBlank()) {
            // truncateDescription and isDescriptionTooLong are separate calls on the same text, so
            // they must agree on the cut-off for the button to appear exactly when the text was
            // shortened.
            Text(text = truncateDescription(data.description), modifier = Modifier.padding(horizontal = 16.dp))
            // The full text is on its own screen when the shown one was cut.
            if (isDescriptionTooLong(data.description)) {
                TextButton(onClick = onShowMoreDescription) { Text(text = "Show more") }
            }
        }
        // The details link appears only when there is at least one summary row to show.
        if (data.summaryInfo.isNotEmpty()) {
            TextButton(onClick = onViewAllDetails) { Text(text = "View all details") }
        }
        // The report link needs the report id; a listing flagged without one shows no link.
        val ppsrUuid = data.motorsInfo?.takeIf { it.ppsr }?.ppsrUuid
        // ppsrUuid is null when motorsInfo is null or its ppsr flag is false; isNullOrBlank also
        // hides the link for an empty id.
        if (!ppsrUuid.isNullOrBlank()) {
            // The smart cast from the check above makes ppsrUuid non-null here, and it is handed
            // to the caller to open the report.
            TextButton(onClick = { onPpsrCardClick(ppsrUuid) }) { Text(text = "PPSR report") }
        }
    }
}
