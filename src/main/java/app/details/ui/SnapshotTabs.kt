/*
 * Shows a car listing's snapshot as a full-screen page that follows the view model's snapshot
 * state: a shimmer while loading, a close button, title and tab list on success, or a close button
 * and an error page with a reload action otherwise. TabList builds the tabs from whichever
 * CarReport sections are non-null and non-empty and passes them to Tab. In the Specs tab a local
 * selected index and the view model's pagerIndex are kept together, and choosing a pill updates
 * both.
 */
package app.details.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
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

import app.ad.details.CarReport

import app.icons.ButtonRefreshArrow
import app.icons.Close
import app.icons.MeteorIcons

import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton

import app.ui.colors.Default
import app.ui.colors.OpacityTokens

import app.ui.fonts.TitleStyles

import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.ListingsUiState
import com.ebay.app.domain.vip.ui.views.screens.ShimmeringLoadingScreen

import illustrations.IllustrationDefaults
import illustrations.getNetworkConnectivity

import tabs.Tab
import tabs.TabItem

import ui.pills.PillsGroup

import errorpage.HtmlErrorPage

/**
 * onClose is wired to the close button in the success, error and fallback branches; the loading
 * branch shows only the shimmer.
 */
@Composable
fun SnapshotTabs(
    viewModel: VipViewModel,
    onClose: () -> Unit
) {

    // Delegating with by means each new emission from snapshotState recomposes this function and
    // the when below reads the latest value.
    val uiState by viewModel.snapshotState.collectAsState()

    // System bar insets come from navigationBarsPadding and statusBarsPadding on the Scaffold
    // itself.
    Scaffold(
        modifier = Modifier.navigationBarsPadding().statusBarsPadding(),
        backgroundColor = OpacityTokens.Default
    ) { paddingValues ->

        when (val state = uiState) {
            is ListingsUiState.Loading -> {
                ShimmeringLoadingScreen()
            }

            is ListingsUiState.Success -> {
                Column (
                    modifier = Modifier.padding(top = 20.dp)

                ){
                    IconButton(
                        modifier = Modifier.padding(start = 20.dp,bottom = 16.dp),
                        onClick = onClose,
                        contentDescription = "Back",
                        icon = MeteorIcons.Close,
                        size = ComponentSize.Small
                    )



                    Column {
                        Text(
                            text = "About this listing",
                            modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 16.dp),
                            style = TitleStyles.BoldTitleCompact
                        )

                        // state.data is passed as the nullable carReport; TabList treats null like
                        // a report with every section empty.
                        TabList(carReport = state.data, viewModel = viewModel)
                    }


                }
            }

            is ListingsUiState.Error -> {
                Column (
                    modifier = Modifier.padding(top = 20.dp)
                ){
                    IconButton(
                        modifier = Modifier.padding(start = 20.dp,bottom = 16.dp),
                        onClick = onClose,
                        contentDescription = "Back",
                        icon = MeteorIcons.Close,
                        size = ComponentSize.Small
                    )

                    // Reload only calls refreshSnapshotData; the screen changes when snapshotState
                    // emits a new value. The link callback does nothing.
                    HtmlErrorPage(
                        imageVector = IllustrationDefaults.getNetworkConnectivity(),
                        contentDescription = "Error",
                        title = "Something went wrong",
                        description = "There was an error loading the screen.\nPlease check your internet and try again",
                        buttonLabel = "Reload",
                        onCtaClick = { viewModel.refreshSnapshotData() },
                        onLinkClick = {},
                        buttonIcon = MeteorIcons.ButtonRefreshArrow
                    )
                }

            }

            else -> {
                // Any other ListingsUiState case is shown exactly like Error, with the same close
                // button and reload action.
                Column (
                    modifier = Modifier.padding(top = 20.dp)
                ){
                    IconButton(
                        modifier = Modifier.padding(start = 20.dp,bottom = 16.dp),
                        onClick = onClose,
                        contentDescription = "Back",
                        icon = MeteorIcons.Close,
                        size = ComponentSize.Small
                    )

                    HtmlErrorPage(
                        imageVector = IllustrationDefaults.getNetworkConnectivity(),
                        contentDescription = "Error",
                        title = "Something went wrong",
                        description = "There was an error loading the screen.\nPlease check your internet and try again",
                        buttonLabel = "Reload",
                        onCtaClick = { viewModel.refreshSnapshotData() },
                        onLinkClick = {},
                        buttonIcon = MeteorIcons.ButtonRefreshArrow
                    )
                }

            }
        }
    }

}

@Composable
fun TabList(
    carReport: CarReport?,
    viewModel: VipViewModel
) {
    // Indexes into specs to pick which entry SpecsScreen shows; it starts from viewModel.pagerIndex
    // when TabList enters composition. The pill highlight comes from viewModel.pagerIndex, and
    // onPillSelected sets both to the same index through onSelected.
    var selectedTabIndex by remember { mutableIntStateOf(viewModel.pagerIndex.value) }
    // Collected so the pill row's initial selection follows the view model's index even when the
    // local index was set before.
    val pagerIndex by viewModel.pagerIndex.collectAsState()
    // Remembered here, outside the Specs tab content, so the pill row's scroll position lasts
    // across recompositions of TabList.
    val scrollState = rememberScrollState()

    // The list is rebuilt on every recomposition and the order of the adds sets the tab order. For
    // example, with empty details and non-empty features and specs, tabs are Features then Specs.
    val tabs = mutableListOf<TabItem>()

    // Each section is copied into a local val so the null check smart-casts it to non-null inside
    // the content lambda.
    val details = carReport?.details
    if (!details.isNullOrEmpty()) {
        tabs.add(TabItem(title = "Details") {
            DetailsScreen(details = details)
        })
    }

    val features = carReport?.features
    if (!features.isNullOrEmpty()) {
        tabs.add(TabItem(title = "Features", content = {
            FeaturesScreen(features = features)
        }))
    }

    val specs = carReport?.specs
    if (!specs.isNullOrEmpty()) {
        tabs.add(TabItem(title = "Specs", content = {
            if (specs.isNotEmpty()) { // Ensure list is not empty
                Column {
                    // Pill labels are the spec names, and a null name gives an empty label.
                    // SpecsScreen indexes specs with selectedTabIndex, so that index must stay
                    // below specs.size. With three specs, tapping the third pill sets both indexes
                    // to 2 and shows specs[2].
                    PillsGroup(
                        pills = specs.map { it.name.orEmpty() },
                        onSelected = { index ->
                            selectedTabIndex = index
                            viewModel.setPagerIndex(index)
                        },
                        initialSelectedIndex = pagerIndex,
                        modifier = Modifier.padding(
                            start = 10.dp,
                            end = 10.dp,
                            top = 16.dp,
                            bottom = 12.dp
                        ),
                        scrollState = scrollState
                    )

                    // Use the current selected tab's attributes
                    SpecsScreen(specs = specs[selectedTabIndex])
                }
            }
        }))
    }

    val listInfo = carReport?.listingInfo
    if (!listInfo.isNullOrEmpty()) {
        tabs.add(
            TabItem(title = "Listing Info") {
                ListingInfoScreen(listingInfo = listInfo)
            }
        )
    }

    // With all four sections empty no Tab is drawn, leaving only the title above. Tab selection
    // changes are ignored here.
    if (tabs.isNotEmpty()) {
        Tab(
            tabs = tabs,
            onTabSelected = {},
        )
    }
}
