/*
 * Renders a single-choice form field that shows the chosen option, or the label when nothing is
 * chosen, and opens a searchable list in a dialog when tapped. LargeDropdownSelectionField passes
 * straight through to LargeDropdownMenu, which holds a local expanded flag: the transparent
 * overlay sets it, and dismissing the dialog or picking a row clears it. The search box writes
 * into the view data's searchQuery, and the list draws the view data's filteredOptions with one
 * LargeDropdownMenuItem per option. Picking a row updates the selection, fires a RetryEvent and
 * then a SelectIndexChangeEvent, and empties the query.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import app.syi.fielditem.getLabelColor
import app.theme.GumtreeTheme
import app.theme.ThemeAccessors

import adform.ui.common.IconUsingResource
import adform.ui.common.createPadding
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.MajorText
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.SupportText
import adform.viewdata.SingleSelectionViewData

import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.RetryEvent
import com.ebay.app.syi.adform.ui.events.SelectIndexChangeEvent
import com.velderex.uicomponents.R

/**
 * Draws the closed field and, while expanded, the selection dialog; all selection state lives in
 * dropdownTextViewData except the open/closed flag.
 */
@Composable
fun LargeDropdownMenu(
    dropdownTextViewData: SingleSelectionViewData,
    eventFlow: EventFlow
) {
    // Remembered across recompositions of this field only, so the dialog starts closed each time
    // the field enters composition; it drives both the chevron icon and whether the Dialog exists.
    var expanded by remember { mutableStateOf(false)  }
    val labelColor = getLabelColor()

    // IntrinsicSize.Min lets the Box take the Row's natural height, so the fillMaxSize overlay
    // below covers exactly the field rather than growing to the available space.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .padding(createPadding(true).toPaddingValues())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .background(ThemeAccessors.iconColors.a()),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The label appears only when no option is selected; once one is, the block below
            // shows its value instead, so exactly one of the two texts is drawn.
            if (dropdownTextViewData.selectedOption == null) {
                SupportText(
                    text = dropdownTextViewData.viewData.label,
                    color = labelColor,
                    isMajorTextEmpty = dropdownTextViewData.selectedKey == null,
                )
            }
            dropdownTextViewData.selectedOption?.let { selectedOption ->
                MajorText(
                    text = selectedOption.value,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // Chevron points up while the dialog is open and shows the dropdown arrow otherwise.
            IconUsingResource(
                expanded.pickOne(
                    R.drawable.ic_chevron_up,
                    R.drawable.ic_dropdown
                )
            )
        }

        // Clearing focus on tap takes focus away from any other field in the form before the
        // dialog opens.
        val focusManager = LocalFocusManager.current

        // Transparent overlay that opens the menu when the field is tapped
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    onClick = {
                        expanded = true
                        focusManager.clearFocus()
                    }
                ),
            color = Color.Transparent,
        ) {
        }
    }

    // The Dialog is composed only while expanded; a dismiss request, such as a tap outside it,
    // sets the flag false and removes it.
    if (expanded) {
        Dialog(
            onDismissRequest = {
                expanded = false
            }
        ) {
            GumtreeTheme() {
                Surface(
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Bound two ways to searchQuery: each keystroke is stored on the view
                        // data, and the list below reads filteredOptions from that same object.
                        TextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            label = { Text(text = "Search") },
                            leadingIcon = {
                                IconUsingResource(
                                    R.drawable.sds_ic_search,
                                    contentDescription = "Search Dropdown"
                                )
                            },
                            value = dropdownTextViewData.searchQuery,
                            singleLine = true,
                            onValueChange = { text -> dropdownTextViewData.searchQuery = text },
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = ThemeAccessors.iconColors.f(),
                                cursorColor = ThemeAccessors.elevationScheme.c(),
                                disabledTextColor = ThemeAccessors.contentColors.f(),
                                focusedLabelColor = ThemeAccessors.elevationScheme.c(),
                                focusedIndicatorColor = ThemeAccessors.elevationScheme.c()
                            )
                        )

                        val state = rememberLazyListState()

                        // Searched in the filtered list, so the index is a position among visible
                        // rows; for example keys [a, b, c] with b selected and an empty query give
                        // 1, while no selection or a filtered-out selection gives -1 and skips the
                        // scroll.
                        val selectedIndex = dropdownTextViewData.filteredOptions
                            .indexOfFirst { it.key == dropdownTextViewData.selectedKey }

                        if (selectedIndex >= 0) {
                            // The constant key runs the effect once when it enters composition, so
                            // typing a query later does not re-scroll even if the selected row's
                            // index changes.
                            LaunchedEffect("ScrollToSelected") {
                                state.scrollToItem(selectedIndex)
                            }
                        }

                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .imePadding(),
                            state = state
                        ) {
                            // Rows are keyed by option key to keep item identity stable while
                            // filtering; keys must be unique within filteredOptions, since
                            // LazyColumn rejects duplicates. On click, selectOption runs first so
                            // the SelectIndexChangeEvent carries the new selectedKey; the dialog
                            // closes, RetryEvent fires before the change event, and the query is
                            // reset last so the next opening starts from an empty search.
                            items(
                                items = dropdownTextViewData.filteredOptions,
                                key = { option -> option.key }
                            ) { option ->
                                LargeDropdownMenuItem(
                                    text = option.value,
                                    selected = option.key == dropdownTextViewData.selectedKey,
                                    onClick = {
                                        dropdownTextViewData.selectOption(option.key)
                                        expanded = false
                                        eventFlow.fireEvent(
                                            RetryEvent
                                        )
                                        eventFlow.fireEvent(
                                            SelectIndexChangeEvent(
                                                dropdownTextViewData.viewData,
                                                dropdownTextViewData.selectedKey
                                            )
                                        )
                                        dropdownTextViewData.searchQuery = ""
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One row of the list; the whole padded row is the click target and the tick marks the selected
 * option.
 */
@Composable
fun LargeDropdownMenuItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        MajorText(
            text = text,
        )
        // Keeps at least 32dp between a long option text and the tick.
        Spacer(modifier = Modifier.width(32.dp))
        // The tick is always laid out and only made transparent when unselected, so every row
        // keeps the same width and text position whether selected or not.
        Icon(
            painter = painterResource(R.drawable.ic_tick_white),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp),
            tint = if (selected) ThemeAccessors.elevationScheme.c() else Color.Transparent
        )
    }
}

/**
 * Public entry point for the form; it adds nothing over LargeDropdownMenu.
 */
@Composable
fun LargeDropdownSelectionField(
    dropdownTextViewData: SingleSelectionViewData,
    eventFlow: EventFlow
) {
    LargeDropdownMenu(dropdownTextViewData, eventFlow)
}

// Returns the first value when the receiver is true, otherwise the second
fun <T> Boolean.pickOne(arrowDropUp: T, arrowDropDown: T): T {
    // Works for any pair of values of the same type, not only drawable ids.
    if (this) {
        return arrowDropUp
    }
    return arrowDropDown
}
