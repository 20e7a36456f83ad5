/*
 * Renders a listing snapshot as a screen of tabs, driven by a view model's data state. The
 * internal screen collects the snapshot state and the selected spec index from the view model. It
 * passes them, with close, reload and pill callbacks, to a stateless overload that picks loading,
 * error or success content. On success, tabList builds up to four tabs from the snapshot data, and
 * each tab draws its own scrolling column. The Specs tab keeps a local selection, which a pill tap
 * updates before it reports the index back to the view model.
 */
package app.velbemex.snapshot

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ebay.app.velbemex.viewmodels.VelbeMexViewModelV2
import com.ebay.app.velbemex.viewmodels.SnapshotSpec
import com.ebay.app.velbemex.viewmodels.SnapshotTabsData
import com.ebay.app.velbemex.viewmodels.DataState
import com.ebay.app.velbemex.viewmodels.SnapshotDetail
import com.ebay.app.velbemex.viewmodels.SnapshotListingInfo

import app.ui.buttons2.IconButton
import app.ui.buttons2.ComponentSize
import app.ui.colors.CopyColors
import app.ui.colors.SkeletonColors
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.TitleStyles
import app.icons.Close
import app.icons.MeteorIcons
import app.icons.QuestionCircle
import tabs.Tab
import tabs.TabItem
import ui.pills.PillsGroup
import errorpage.NetworkErrorPage

import kotlin.ranges.coerceIn

/**
 * Reads the int held by the state; the Specs tab reads and writes its selection only through this
 * helper and assignSelectedIndex.
 */
private fun selectedIndexOf(state: MutableIntState) = state.intValue

private fun assignSelectedIndex(state: MutableIntState, index: Int) { state.intValue = index }

/**
 * The detail's icon names a drawable of the app; a name that matches none shows the question icon.
 */
@Composable private fun snapshotIconPainter(iconName: String): Painter {
    val context = LocalContext.current
    // A blank name skips the resource lookup and goes straight to id 0. getIdentifier also returns
    // 0 when the app's package has no drawable of that name, so both cases reach the fallback
    // below.
    val id = if (iconName.isBlank()) 0 else context.resources.getIdentifier(iconName, "drawable", context.packageName)
    return if (id != 0) painterResource(id) else rememberVectorPainter(MeteorIcons.QuestionCircle)
}

/**
 * Shows one spec group as name and value pairs, spaced 16dp apart: the name in bold, and its value
 * below it in the secondary copy color. The column scrolls vertically when it is taller than the
 * screen.
 */
@Composable private fun specsTab(spec: SnapshotSpec) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // LIST
        spec.values.forEach { value ->
            Column {
                Text(
                    value.name,
                    color = CopyColors.getDefaultCopyColor(),
                    style = BodyTextStyles.getBold(BodyTextScope),
                )
                Text(
                    value.value,
                    color = CopyColors.getDefaultCopySecondaryColor(),
                    style = BodyTextStyles.getRegular(BodyTextScope)
                )
            }
        }
    }
}
/**
 * Each detail becomes a row holding a 24dp icon and a text column. The icon's content description
 * is the detail name.
 */
@Composable private fun detailsTab(details: List<SnapshotDetail>) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        details.forEach { detail ->
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.Start),
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = snapshotIconPainter(detail.icon),
                    contentDescription = detail.name,
                    modifier = Modifier.size(24.dp)
                )
                Column {
                    Text(
                        detail.name,
                        color = CopyColors.getDefaultCopyColor(),
                        style = BodyTextStyles.getBold(BodyTextScope)
                    )
                    // Every value goes on its own line under the detail name. Values flagged
                    // highlight use the negative copy color, and all others use the secondary
                    // color.
                    detail.values.forEach { value ->
                        Text(
                            value.text,
                            color = if (value.highlight)
                                CopyColors.getNegativeCopyColor()
                            else CopyColors.getDefaultCopySecondaryColor(),
                            style = BodyTextStyles.getRegular(BodyTextScope)
                        )
                    }
                }
            }
        }
    }
}
@Composable private fun featuresTab(features: List<String>) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Row backgrounds alternate by index parity: indexes 0 and 2 get the default surface
        // color, and 1 and 3 the skeleton color, so the list is striped.
        features.forEachIndexed { index, feature ->
            Box(
                modifier = Modifier
                    .background(if (index % 2 == 0) SurfaceColors.getDefaultSurfaceColor() else SkeletonColors.default)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    feature,
                    modifier = Modifier.padding(18.dp),
                    color = CopyColors.getDefaultCopySecondaryColor(),
                    style = BodyTextStyles.getRegular(BodyTextScope)
                )
            }
        }
    }
}
/**
 * Uses the same name and value layout as specsTab, with 32dp vertical padding instead of 16dp, and
 * draws every listing info entry.
 */
@Composable private fun listingInfoTab(listings: List<SnapshotListingInfo>) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        listings.forEach { value ->
            Column {
                Text(
                    value.name,
                    color = CopyColors.getDefaultCopyColor(),
                    style = BodyTextStyles.getBold(BodyTextScope)
                )
                Text(
                    value.value,
                    color = CopyColors.getDefaultCopySecondaryColor(),
                    style = BodyTextStyles.getRegular(BodyTextScope)
                )
            }
        }
    }
}

/**
 * Builds tab items in a fixed order (Details, Features, Specs, Listing Info) and adds a tab only
 * when its list is non-empty. Positions therefore shift: with no features, Specs becomes the
 * second tab.
 */
@Composable private fun tabList(tabs: SnapshotTabsData, selectedIndex: Int, onSpecsPillSelected: (Int) -> Unit) {
    val scrollState = rememberScrollState()
    // A remember without a key seeds this state once from selectedIndex. Later changes to that
    // parameter do not reset it; only pill taps change it.
    val selection = remember { mutableIntStateOf(selectedIndex) }
    val tabItems = buildList {
        if (tabs.details.isNotEmpty()) add(TabItem("Details") { detailsTab(tabs.details) })
        if (tabs.features.isNotEmpty()) add(TabItem("Features") { featuresTab(tabs.features) })
        if (tabs.specs.isNotEmpty()) add(TabItem("Specs") {
            // Specs is added only when the list is non-empty, so lastIndex is at least 0 and the
            // clamp below always gives a valid index. For example, a stored index of 5 with three
            // specs shows specs[2].
            Column {
                val specTitles = tabs.specs.map { it.name }
                // A pill tap first stores the index locally, so the spec shown below switches on
                // the next recomposition, and then passes the index upward. The pills start at the
                // selectedIndex parameter, not at the local state.
                PillsGroup(specTitles, { assignSelectedIndex(state = selection, index = it); onSpecsPillSelected(it) }, modifier = Modifier.padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 12.dp), initialSelectedIndex = selectedIndex, scrollState = scrollState)
                // Clamp the stored selection to the available specs
                specsTab(tabs.specs[selectedIndexOf(state = selection).coerceIn(0, tabs.specs.lastIndex)])
            }
        })
        if (tabs.listingInfo.isNotEmpty()) add(TabItem("Listing Info") { listingInfoTab(tabs.listingInfo) })
    }
    // When all four lists are empty, no Tab is drawn, and the success screen shows only the close
    // button and the title.
    if (tabItems.isNotEmpty()) {
        Tab(tabs = tabItems)
    }
}

// ## Screen
@Composable internal fun VelbeMexSnapshotTabsScreen(viewModel: VelbeMexViewModelV2, onClose: () -> Unit) {
    // Both flows are collected with collectAsStateWithLifecycle, which collects only while the
    // lifecycle is at least STARTED. Each new value recomposes the screen below with the latest
    // state and index.
    val uiState = viewModel.snapshotStateFlow.collectAsStateWithLifecycle().value
    val selectedSpecsIndex = viewModel.selectedIndexFlow.collectAsStateWithLifecycle().value
    // On close, the caller's callback runs before the view model's state is reset. Reload and pill
    // selection forward straight to the view model.
    VelbeMexSnapshotTabsScreen(
        snapshotUiState = uiState,
        selectedSpecsIndex = selectedSpecsIndex,
        onClose = { onClose(); viewModel.resetState() },
        onReload = { viewModel.refreshSnapshotData() },
        onSpecsPillSelected = { viewModel.onPageSelected(it) }
    )
}
/**
 * Depends only on its parameters, so any DataState and index can be rendered without a view model.
 * Each DataState branch draws a different body, and IdleState draws nothing inside the scaffold.
 */
@Composable fun VelbeMexSnapshotTabsScreen(snapshotUiState: DataState, selectedSpecsIndex: Int, onClose: () -> Unit, onReload: () -> Unit, onSpecsPillSelected: (Int) -> Unit) {
    // The scaffold is inset by the navigation and status bars. Its paddingValues are applied to
    // the error and success content.
    Scaffold(modifier = Modifier.navigationBarsPadding().statusBarsPadding(), backgroundColor = SurfaceColors.getDefaultSurfaceColor()) { paddingValues ->
        when (snapshotUiState) {
            is DataState.LoadingState -> shimmeringLoadingScreen()
            is DataState.ErrorState -> Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.TopStart) { NetworkErrorPage(onReload = onReload) }
            is DataState.SuccessState -> Column(
                modifier = Modifier.padding(paddingValues).padding(top = 20.dp).testTag("snapshotTabsScreen"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) { // HEADER
                // The close button appears only in the success state; the error branch offers only
                // the reload action of NetworkErrorPage.
                IconButton(modifier = Modifier.padding(start = 20.dp, bottom = 16.dp), onClick = onClose, contentDescription = "Close", icon = MeteorIcons.Close, size = ComponentSize.Small)
                // CONTENT
                Column {
                    Text(
                        "About this listing",
                        modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 16.dp),
                        style = TitleStyles.getRegularTitleSmall(OverlineTextScope),
                    )
                    // Inside the SuccessState branch, snapshotUiState is smart-cast, so its data
                    // can be passed here as the tab content.
                    tabList(tabs = snapshotUiState.data, selectedIndex = selectedSpecsIndex, onSpecsPillSelected = onSpecsPillSelected)
                }
            }
            is DataState.IdleState -> { }
        }
    }
}
