/*
 * Draws a single-choice dropdown field for an ad form and reports each pick to the caller.
 * `DropdownSelectionField` wraps `DropdownTextFieldWithCallback`, which turns a pick into two
 * events on the `EventFlow`. `DropdownTextFieldWithCallback` picks a layout for the feature page
 * or the normal form. It records the field's measured size and owns the expanded flag.
 * `RenderDropdownMenu` reads that size and flag, closes the menu through the shared flag, and
 * writes the chosen key back to the view data through the callback.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.RetryEvent
import com.ebay.app.syi.adform.ui.events.SelectIndexChangeEvent
import com.velderex.uicomponents.R
import app.syi.fielditem.getLabelColor
import androidx.compose.material.Text
import adform.ui.common.IconUsingResource
import adform.ui.common.BoldBody
import adform.ui.common.createPadding
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.MajorText
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.SupportText
import adform.ui.common.toPaddingModifier
import app.theme.ThemeAccessors
import adform.viewdata.SelectionOption
import adform.viewdata.SingleSelectionViewData

private val pricingTypes = listOf("Free", "Fixed Price", "Negotiable", "Swap/Trade")
/**
 * Each pricing label becomes an option whose key and its shown value are the same string.
 */
private val pricingTypeItems = pricingTypes.map { it.toPricingTypeItem() }

@Composable
fun DropdownSelectionField(dropdownTextViewData: SingleSelectionViewData, eventFlow: EventFlow) {
    // The lambda ignores its argument and reads `selectedKey` from the view data. This works
    // because `onOptionSelected` stores the key there before calling back. The `RetryEvent` is
    // always fired before the `SelectIndexChangeEvent`.
    DropdownTextFieldWithCallback(dropdownTextViewData) {
        eventFlow.fireEvent(RetryEvent)
        eventFlow.fireEvent(SelectIndexChangeEvent(dropdownTextViewData.viewData, dropdownTextViewData.selectedKey))
    }
}

@Composable
fun DropdownTextFieldWithCallback(dropdownTextViewData: SingleSelectionViewData, onSelectItemChange: (selectedKey: String?) -> Unit) {
    val labelColor = getLabelColor()

    // Determine layout and style based on view mode
    val dropdownRenderState = if (dropdownTextViewData.usedInFeaturePage) {
        // The -16dp offset cancels the 16dp horizontal padding, so the menu lines up with the
        // outer border. A factor of 2 makes the menu twice as wide as that bordered field.
        DropdownRenderState(
            dropdownHorizontalOffset = (-16).dp,
            dropdownWidthFactor = 2f,
            modifier = Modifier
                .border(1.dp, ThemeAccessors.colorScheme.border, RoundedCornerShape(6.dp))
                .padding(horizontal = 16.dp)
                .fillMaxHeight()
        )
    } else {
        // The menu is shifted left by the start padding, so it begins at the field's outer edge
        // rather than at its padded content.
        val padding = createPadding(true)
        DropdownRenderState(
            dropdownHorizontalOffset = -padding.start,
            dropdownWidthFactor = 1f,
            modifier = padding.toPaddingModifier()
        )
    }

    val options = dropdownTextViewData.options
    // Stores the picked key on the view data, then reports the stored value
    val onOptionSelected: (String) -> Unit = { key ->
        dropdownTextViewData.selectedKey = key
        onSelectItemChange(dropdownTextViewData.selectedKey)
    }
    // Captured during composition so the click handler can clear focus later.
    val focusManager = LocalFocusManager.current

    // Read once per composition and used only to place the tick. A pick made after this read shows
    // its tick only once the field is composed again.
    val selectedKey = dropdownTextViewData.selectedKey

    // Kept as a `MutableState` rather than a delegated `var` so `RenderDropdownMenu` can close the
    // menu by writing to the same state.
    val isExpandedState = remember { mutableStateOf(false) }
    // Stays `Size.Zero` until the first layout pass. Until then the menu width comes only from the
    // offset term.
    var fieldSizeState by remember { mutableStateOf(Size.Zero) }

    Box(
        modifier = Modifier
            .clickable {
                // Clearing focus drops any focused input, such as a text field, when the menu
                // opens.
                isExpandedState.value = true
                focusManager.clearFocus()
            }
            .testTag("dropdownClickableItemTag")
            .then(dropdownRenderState.modifier.onGloballyPositioned { coordinates ->
                fieldSizeState = coordinates.size.toSize()
            })
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .background(ThemeAccessors.colorScheme.background),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The feature page shows only the view data's text, with null shown as empty. The
            // normal form shows the label or the selected value instead.
            if (dropdownTextViewData.usedInFeaturePage) {
                Text(
                    text = dropdownTextViewData.text ?: "",
                    style = TextStyle.BoldBody
                )
            } else {
                Column {
                    // The label appears only while no option is selected. `isMajorTextEmpty`
                    // separately reports whether a key is set.
                    if (dropdownTextViewData.selectedOption == null) {
                        SupportText(
                            text = dropdownTextViewData.viewData.label,
                            isMajorTextEmpty = dropdownTextViewData.selectedKey == null,
                            color = labelColor
                        )
                    }
                    dropdownTextViewData.selectedOption?.let {
                        MajorText(
                            text = it.value,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
            }
            IconUsingResource(resourceId = R.drawable.ic_dropdown)
        }

        // Placed inside the `Box` so the menu anchors to the clickable field.
        RenderDropdownMenu(
            expanded = isExpandedState,
            fieldSize = fieldSizeState,
            dropdownRenderState.dropdownHorizontalOffset,
            dropdownRenderState.dropdownWidthFactor,
            options,
            onOptionSelected,
            selectedKey
        )
    }
}

@Composable
private fun RenderDropdownMenu(
    expanded: MutableState<Boolean>,
    fieldSize: Size,
    dropdownHorizontalOffset: Dp,
    dropdownWidthFactor: Float,
    options: List<SelectionOption>,
    onItemClick: (String) -> Unit,
    selectedKey: String?) {
    // Writes through this delegate go to the state owned by the caller, which is how dismissing
    // the menu or picking an item closes it.
    var isExpanded by expanded
    // `onGloballyPositioned` sits after the padding in the modifier chain, so `fieldSize` excludes
    // the horizontal padding. Subtracting the negative offset twice adds that padding back. For
    // example, a 300dp measured field on the feature page gives (300 + 32) × 2 = 664dp.
    DropdownMenu(
        expanded = isExpanded,
        onDismissRequest = { isExpanded = false },
        modifier = Modifier
            .width((with(LocalDensity.current) { fieldSize.width.toDp() } + (-dropdownHorizontalOffset * 2)) * dropdownWidthFactor)
            .wrapContentWidth(Alignment.Start)
            .background(ThemeAccessors.colorScheme.background)
            .fillMaxWidth()
            .testTag("dropdownMenuTag"),
        offset = DpOffset(dropdownHorizontalOffset, 0.dp)
    ) {
        // One row per option, in list order. An empty list opens an empty menu.
        options.forEach { option ->
           DropdownMenuItem(
                onClick = {
                    isExpanded = false
                    onItemClick(option.key)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    MajorText(text = option.value)
                    // Gap between the option text and the checkmark
                    Spacer(modifier = Modifier.width(32.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_tick_white),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (selectedKey == option.key) {
                            // Only the row whose key equals the selected key gets a visible tick.
                            // With a null key, no row is ticked.
                            ThemeAccessors.iconColors.primary
                        } else {
                            // A transparent tint hides the tick on unselected rows while keeping
                            // its space in the row.
                            Color.Transparent
                        }
                    )
                }
            }
        }
    }
}

/**
 * Key and shown value are both the receiver string.
 */
private fun String.toPricingTypeItem(): SelectionOption = SelectionOption(key = this, value = this)

/**
 * How the dropdown is laid out: the menu offset, its width factor and the field modifier.
 */
private class DropdownRenderState(
    val dropdownHorizontalOffset: Dp,
    val dropdownWidthFactor: Float,
    val modifier: Modifier
)
