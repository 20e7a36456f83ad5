/*
 * Draws a single-choice field as a bordered row of tappable segments and reports taps through an
 * event flow. InlineSelectionComposeField reads the options and the current key from
 * SingleSelectionViewData and lays out one cell per option. Each cell's click goes to
 * onOptionSelected. That function writes the chosen key back into the same view data object,
 * clears focus, then fires a RetryEvent followed by a SelectIndexChangeEvent.
 * InlineSelectionButton only picks colours and text style from the selected flag it is given.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.RetryEvent
import com.ebay.app.syi.adform.ui.events.SelectIndexChangeEvent
import app.theme.ThemeAccessors
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd
import adform.ui.common.createPadding
import adform.ui.common.toPaddingModifier
import adform.viewdata.SelectionOption
import adform.viewdata.SingleSelectionViewData
import app.syi.fielditem.getLineColor

/**
 * Renders the options as one bordered row of equal-width segments. A segment shows as selected
 * when its option key equals selectedKey.
 */
@Composable
fun InlineSelectionComposeField(
    selectionViewData: SingleSelectionViewData,
    eventFlow: EventFlow,
) {
    val lineColor = selectionViewData.viewData.getLineColor()
    val padding = createPadding(selectionViewData.viewData.isFramed)
    // Captured here during composition because onOptionSelected runs in a click callback, where
    // LocalFocusManager cannot be read.
    val focusManager = LocalFocusManager.current

    Column(modifier = padding.toPaddingModifier()) {
        // selectableGroup lets accessibility services treat the segments as one set of mutually
        // exclusive choices.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeAccessors.elevationScheme.surface)
                .clip(RoundedCornerShape(4.dp))
                .border(1.dp, lineColor, RoundedCornerShape(4.dp))
                .selectableGroup(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            selectionViewData.options.forEachIndexed { index, option ->
                val isSelected = selectionViewData.selectedKey == option.key

                // weight(1f) on this wrapper gives every option the same share of the row.
                // IntrinsicSize.Min bounds the wrapper's height to its content, so the divider's
                // fillMaxHeight matches the button's height.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(IntrinsicSize.Min)
                ) {
                    // Inside the wrapper, weight(1f) lets the button take all the width left after
                    // the 1 dp divider.
                    InlineSelectionButton(
                        text = option.value,
                        selected = isSelected,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            onOptionSelected(
                                selectionViewData = selectionViewData,
                                option = option,
                                focusManager = focusManager,
                                eventFlow = eventFlow
                            )
                        }
                    )

                    // A divider follows every segment except the last. For example, three options
                    // draw dividers after index 0 and 1 only. A single option draws none, and an
                    // empty list draws just the empty bordered strip.
                    if (index < selectionViewData.options.size - 1) {
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stateless segment: appearance comes only from the selected flag, and the click is passed through
 * to the caller's lambda.
 */
@Composable
private fun InlineSelectionButton(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    val backgroundColor = if (selected) {
        ThemeAccessors.elevationScheme.highlight
    } else {
        ThemeAccessors.elevationScheme.surface
    }

    // RectangleShape keeps segment edges square so they butt against the dividers, while the
    // parent row supplies the rounded outer border.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .then(
                Modifier.selectable(
                    selected = selected,
                    onClick = onClick
                )
            )
            .background(backgroundColor),
        shape = RectangleShape
    ) {
        // Each val is assigned once in one of the branches below. Selected uses bold onHighlight
        // text over the highlight background, and unselected uses regular primary text over
        // surface.
        val textStyle : TextStyle
        val textColor : Color
        if (selected) {
            textStyle = TextStyle.BoldBodyMd()
            textColor = ThemeAccessors.elevationScheme.onHighlight
        } else {
            textStyle = TextStyle.RegularBodyMd()
            textColor = ThemeAccessors.contentColors.primary
        }

        Text(
            text = text,
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

private fun onOptionSelected(
    selectionViewData: SingleSelectionViewData,
    option: SelectionOption,
    focusManager: FocusManager,
    eventFlow: EventFlow
) {
    // selectedKey must be updated before the events fire, because the change event reads it and
    // must carry the new key.
    selectionViewData.selectedKey = option.key
    // Clearing focus drops focus from any other field in the form when a segment is tapped.
    focusManager.clearFocus()
    // RetryEvent goes out before the change event, so listeners see them in that order.
    eventFlow.fireEvent(RetryEvent)
    eventFlow.fireEvent(SelectIndexChangeEvent(selectionViewData.viewData, selectionViewData.selectedKey))
}

// Convert string options to SelectionOption objects
private val conditionOptions = listOf("New", "Old").map { it.toOption() }
private val ownerTypeOptions = listOf("Breeder", "Shelter/Rescue", "Owner").map { it.toOption() }

// The lower-cased label serves as the option id
private fun String.toOption(): SelectionOption {
    // For example, "Shelter/Rescue" becomes key "shelter/rescue" with the original value kept.
    return SelectionOption(
        key = this.lowercase(),
        value = this
    )
}
