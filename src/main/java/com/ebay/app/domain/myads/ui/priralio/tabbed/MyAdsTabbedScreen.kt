/*
 * Renders the my-ads screen from the view model's state and sends every click back to the view
 * model. The selected tab index is collected from `selectedTabState`. That one value drives both
 * the tab row's highlight and which tab's listings are shown below it. A tab click only calls
 * `selectTab`, and the screen redraws when the view model emits the new index. Top-bar actions and
 * listing events all pass through `handleAction` as `PriraLioEvent`s, while `onBack` is called
 * directly.
 */
package com.ebay.app.domain.myads.ui.priralio.tabbed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.ebay.app.common.utils.AppSettings
import priralio.ui.PriraLioEvent

/**
 * The tabbed my-ads screen: a top bar with back, debug options and settings, one tab per [AdListingConfig] and the selected
 * tab's listings. Tab events go to the view model.
 */
@Composable
@Suppress("ComposableNaming")
fun myAdsTabbedScreen(
    viewModel: MyAdsTabbedViewModel,
    onBack: () -> Unit,
    refreshAll: () -> Unit,
) {
    // Each new value emitted by `selectedTabState` recomposes the screen, so the tab row and the
    // content always show the same index.
    val selected by viewModel.selectedTabState.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(text = "My Ads") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    // These content descriptions are fixed English text, read by accessibility
                    // services.
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = {
                // The developer options, as the splash's triple tap: only in debug mode (a debug build or a server
                // other than production).
                if (AppSettings.getInstance().isDebugMode()) {
                    IconButton(onClick = { viewModel.handleAction(PriraLioEvent.DebugOptions) }) {
                        Icon(imageVector = Icons.Filled.BugReport, contentDescription = "Debug options")
                    }
                }
                IconButton(onClick = { viewModel.handleAction(PriraLioEvent.Settings) }) {
                    Icon(imageVector = Icons.Filled.Settings, contentDescription = "Settings")
                }
            }
        )
        TabRow(selectedTabIndex = selected) {
            // One tab per entry, in list order. Clicking tab 2 calls `selectTab(2)`, and the
            // highlight moves only once the view model emits 2 as the selected index.
            viewModel.tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = index == selected,
                    onClick = { viewModel.selectTab(index) },
                    text = { Text(text = tab.config.title) }
                )
            }
        }
        // `getOrNull` keeps an out-of-range index from throwing. With an empty tab list, or three
        // tabs and a selected index of 3, nothing is shown below the row.
        viewModel.tabs.getOrNull(selected)?.let { tab ->
            MyAdsTabContent(
                tabData = tab,
                handler = viewModel::handleAction,
                carOfferFBFlags = viewModel.getOfferBannerFlags(),
                onError = { viewModel.showError(it) }
            )
        }
    }
}
