/*
 * Shows a full-screen "About this listing" panel with a close button and a tabbed set of listing
 * sections taken from the snapshot UI state. SnapshotTabs draws the frame and heading, then hands
 * the optional tab data to TabList. TabList gets the shared VipViewModel from Koin and builds one
 * tab for each non-empty section. In the Specs tab, a selector row chooses which spec group is
 * shown and also reports that choice to the view model.
 */
package com.ebay.app.domain.vip.ui.views.screens.motors

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import buttons.CloseIconButton
import buttons.IconButtonDefaults
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.SnapshotUiState
import icons.IconTokens
import icons.close
import listing.SnapshotTabData
import org.koin.androidx.compose.koinViewModel
import selector.SelectorRow
import tablayout.TabItem
import tablayout.TabLayout
import theme.AppThemeTokens
import theme.background
import typography.ListingTextStyles
import typography.heading

@Composable
fun SnapshotTabs(
    snapshotUiState: SnapshotUiState,
    onClose: () -> Unit
) {
    // tabData may be null, in which case TabList adds no tabs and only the close button and
    // heading appear.
    val tabData = snapshotUiState.tabData
    Scaffold(
        modifier = Modifier.d().e(),
        backgroundColor = AppThemeTokens.background
    ) { paddingValues ->
        Column(modifier = Modifier.padding(top = 20.dp)) {
            // Closing is delegated entirely to the caller through onClose; this screen holds no
            // visibility state of its own.
            CloseIconButton(
                Modifier.padding(start = 20.dp, bottom = 16.dp),
                onClose,
                "Close",
                IconTokens.close,
                IconButtonDefaults.Standard
            )
            Column {
                Text(
                    "About this listing",
                    modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 16.dp),
                    style = ListingTextStyles.heading
                )
                TabList(tabData)
            }
        }
    }
}

@Composable
fun TabList(tabData: SnapshotTabData?) {
    val viewModel: VipViewModel = koinViewModel()
    // selectedSpecTab drives the selector's highlight, while specIndex picks the section drawn, so
    // the callback below updates both together.
    val selectedSpecTab by viewModel.selectedSpecTab.collectAsState()
    val scrollState = rememberScrollState()
    // Index of the spec group shown below the selector
    var specIndex by remember { mutableIntStateOf(0) }
    // The list is rebuilt on each recomposition, in the fixed order Details, Features, Specs,
    // Listing Info. For example, if only specs and listingInfo have entries, there are two tabs:
    // Specs, then Listing Info.
    val tabs = ArrayList<TabItem>()
    // Only sections that have content get a tab
    if (!tabData?.details.isNullOrEmpty()) {
        tabs.add(TabItem("Details") {
            SnapshotDetails(tabData.details)
        })
    }
    if (!tabData?.features.isNullOrEmpty()) {
        tabs.add(TabItem("Features") {
            SnapshotFeatures(tabData.features)
        })
    }
    if (!tabData?.specs.isNullOrEmpty()) {
        tabs.add(TabItem("Specs") {
            val specs = tabData.specs
            if (specs.isNotEmpty()) {
                Column {
                    SelectorRow(
                        specs.map { it.title },
                        remember(viewModel) {
                            { index: Int ->
                                specIndex = index
                                viewModel.onSpecTabSelected(index)
                            }
                        },
                        Modifier.padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 12.dp),
                        selectedSpecTab,
                        scrollState
                    )
                    // Picking the second selector title sets specIndex to 1, so specs[1] is shown.
                    SpecSection(specs[specIndex])
                }
            }
        })
    }
    if (!tabData?.listingInfo.isNullOrEmpty()) {
        tabs.add(TabItem("Listing Info") {
            SnapshotListingInfo(tabData.listingInfo)
        })
    }
    // With every section null or empty, no tab layout is drawn at all.
    if (tabs.isNotEmpty()) {
        // Tab switches are not reported anywhere, and remembering the empty handler gives
        // TabLayout the same instance on each pass.
        TabLayout(tabs, onTabSelected = remember<(String) -> Unit> { {} })
    }
}
