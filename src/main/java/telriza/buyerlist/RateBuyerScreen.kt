/*
 * Shows a closable screen where the user picks one buyer from a list for an ad and confirms the
 * choice. An optional ad card, a title and the buyer list are stacked in a column. Taps in the
 * list update a saved selected index, which controls the confirm button and is passed to
 * onSelected. A spinner is shown while isLoading is true.
 */
package telriza.buyerlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.R
import com.velderex.uicomponents.views.AppTopBar
import com.velderex.uicomponents.views.TopBarType
import app.buyerlist.ui.PotentialBuyerData
import app.buyerlist.ui.PotentialBuyersLayout
import app.myads.telriza.RateTheBuyerTitle
import app.myads.telriza.SelectOptionButton
import theme.AppTheme
import ui.ad.AdCard
import ui.ad.AdData

/**
 * The caller supplies the data and the loading flag; the screen keeps only the selected index, and
 * onSelected receives that index into buyers rather than a buyer object.
 */
@Composable
fun RateBuyerScreen(
    adData: AdData?,
    buyers: List<PotentialBuyerData>,
    isLoading: Boolean = false,
    onClose: () -> Unit = {},
    onSelected: (Int) -> Unit = {},
) {
    AppTheme {
        Scaffold(
            modifier = Modifier
                .safeDrawingPadding(),
            topBar = {
                AppTopBar(
                    screenTitle = "",
                    topBarType = TopBarType.CLOSE_ICON,
                    onBackClick = onClose
                )
            },
            content = { paddingValues ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(colorResource(R.color.activity_background))
                ) {
                    // The Column is declared after the spinner in the same Box, so it is drawn
                    // above it and the list stays in place while loading.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = colorResource(R.color.primaryDark)
                        )
                    }
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Spacer(
                            modifier = Modifier.height(24.dp)
                        )

                        // When adData is null, both the card and its 28 dp gap are skipped, so the
                        // title follows directly after the top 24 dp spacer.
                        adData?.let {
                            AdCard(
                                adData = adData
                            )
                            Spacer(
                                modifier = Modifier.height(28.dp)
                            )
                        }
                        RateTheBuyerTitle()
                        Spacer(
                            modifier = Modifier.height(24.dp)
                        )

                        // -1 means no buyer is chosen yet. rememberSaveable keeps the index across
                        // recreation, but it is a position, not an identity, so a changed buyers
                        // list can make it point to another buyer or past the end.
                        var selectedIndex by rememberSaveable { mutableIntStateOf(-1) }

                        // weight(1F) gives the list the height left over by the fixed items,
                        // keeping the divider and button at the bottom.
                        PotentialBuyersLayout(
                            modifier = Modifier.weight(1F),
                            buyers = buyers,
                            selectedIndex = selectedIndex,
                            onIndexChanged = {
                                selectedIndex = it
                            }
                        )
                        Divider(modifier = Modifier.padding(bottom = 12.dp))

                        // With 3 buyers, index 2 enables the button, while -1 or 3 disables it;
                        // with an empty list the range is empty, so the button is never enabled.
                        val isEnabled = selectedIndex in 0..<buyers.size

                        // The click handler forwards the current selectedIndex as it is, without
                        // repeating the range check.
                        SelectOptionButton(
                            selected = isEnabled,
                            onSelectOptionClicked = { onSelected(selectedIndex) }
                        )
                    }
                }
            }
        )
    }
}
