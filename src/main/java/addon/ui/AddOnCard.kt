/*
 * Draws one add-on as a bordered card whose body depends on its status: a fixed label when
 * disabled or purchased, otherwise a price button that toggles selection, with a duration dropdown
 * beside it when more than one duration exists. The card keeps no state of its own. It reads
 * everything from AddOnCardUiState and reports taps and duration picks through callbacks, so a
 * change only shows once the caller passes in a new state. Every test tag ends with the index, so
 * cards in a list can be told apart.
 */
package addon.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.colors.NavScope
import colors.defaultColor
import com.ebay.app.velbemex.ui.v2.addons.AddOnCardStatus

@Composable
fun AddOnCard(
    state: AddOnCardUiState,
    onToggle: () -> Unit,
    onDurationSelected: (Int) -> Unit,
    onHelpClick: () -> Unit,
    modifier: Modifier = Modifier,
    index: Int = 0
) {
    val itemTestTag = "addOnCard_$index"

    // The caller's modifier comes first, then the card's width, border and padding, so the 16dp
    // padding falls inside the rounded border.
    Column(
        modifier = modifier
            .then(
                Modifier
                    .fillMaxWidth()
                    .border(1.dp, NavScope.defaultColor, RoundedCornerShape(8.dp))
                    .padding(16.dp)
                    .semantics { }
                    .testTag(itemTestTag)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The help icon gets its own indexed tag, so tests can tap it apart from the button.
        AddOnTitleRow(
            title = state.title,
            onHelpClick = onHelpClick,
            status = state.status,
            testTag = "addOnHelpIcon_$index"
        )

        Spacer(modifier = Modifier.height(16.dp))

        when (state.status) {
            // When disabledText or purchasedText is null, a fixed uppercase label is shown
            // instead.
            AddOnCardStatus.DISABLED -> {
                AddOnDisabledLabel(
                    text = state.disabledText ?: "ADD-ON NOT AVAILABLE",
                    modifier = Modifier.testTag("addOnDisabled_$index")
                )
            }
            AddOnCardStatus.PURCHASED -> {
                AddOnPurchasedLabel(
                    text = state.purchasedText ?: "PURCHASED",
                    modifier = Modifier.testTag("addOnPurchased_$index")
                )
            }
            AddOnCardStatus.PURCHASABLE -> {
                // With zero or one duration there is nothing to choose, so only the full-width
                // button appears. With, say, three durations the row splits its width 40/60
                // between dropdown and button.
                if (state.durations.size > 1) {
                    // Dropdown (40%) + Button (60%)
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A pick only reports the chosen index through onDurationSelected. The
                        // displayed price and selection change only after the caller supplies a
                        // new displayPrice and selectedDurationIndex.
                        AddOnDurationDropdown(
                            durations = state.durations,
                            selectedIndex = state.selectedDurationIndex,
                            onSelected = onDurationSelected,
                            modifier = Modifier.weight(0.4f),
                            testTag = "addOnDuration_$index"
                        )
                        // The button flips selection through onToggle and is greyed out whenever
                        // isEditable is false.
                        AddOnSelectableButton(
                            formattedPrice = state.displayPrice,
                            selected = state.isSelected,
                            onClick = onToggle,
                            modifier = Modifier
                                .weight(0.6f)
                                .testTag("addOnButton_$index"),
                            enabled = state.isEditable
                        )
                    }
                } else {
                    AddOnSelectableButton(
                        formattedPrice = state.displayPrice,
                        selected = state.isSelected,
                        onClick = onToggle,
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("addOnButton_$index"),
                        enabled = state.isEditable
                    )
                }
            }
        }
    }
}
