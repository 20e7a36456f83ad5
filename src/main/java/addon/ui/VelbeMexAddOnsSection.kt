/*
 * Lays out a titled column of add-on cards, one per state in list order. Each card's callbacks are
 * bound to that state's id, so the caller learns which add-on was toggled, which duration index
 * was picked, or whose help was opened.
 */
package addon.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.fonts.TitleStyles

@Composable
fun VelbeMexAddOnsSection(
    addOnStates: List<AddOnCardUiState>,
    onToggle: (String) -> Unit,
    onDurationSelected: (String, Int) -> Unit,
    onHelpClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The test tag gives UI tests a fixed handle on the whole section.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .semantics(mergeDescendants = false) {}
            .testTag("sellerVipV2AddOnsSection"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Boost your ad",
            style = TitleStyles.getBoldTitleCompact()
        )

        // The card's list position is passed as index, while the duration callback's own index is
        // the chosen duration, which is forwarded together with the add-on id.
        addOnStates.forEachIndexed { index, addOnState ->
            AddOnCard(
                state = addOnState,
                onToggle = { onToggle(addOnState.id) },
                onDurationSelected = { index -> onDurationSelected(addOnState.id, index) },
                onHelpClick = { onHelpClick(addOnState.id) },
                index = index
            )
        }
    }
}
