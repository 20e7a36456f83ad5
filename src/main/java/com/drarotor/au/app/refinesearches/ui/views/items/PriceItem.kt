/*
 * Renders one price filter row in a refine-search screen: a label, the chosen price type, a
 * dropdown to change it and, only when the type is "Price Range", two dollar-prefixed text fields
 * for minimum and maximum. The composable keeps its own remembered state for the type, both field
 * values and whether the menu is open, and reports each change upward through the callbacks. Focus
 * flows from the min field to the max field through a shared FocusRequester, and Done on the max
 * field hides the keyboard before calling onDone. When either field gains focus, a shared
 * BringIntoViewRequester scrolls the whole item into view.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.drarotor.au.app.refinesearches.R

import kotlinx.coroutines.launch

import app.theme.ThemeAccessors
import theme.BodyTextStyles
import theme.TitleTextStyles

/**
 * Shows a selectable price type with optional min and max inputs; the value and range arguments
 * only seed local state, and every later change is reported through onUpdatePriceType,
 * onUpdateMinPrice, onUpdateMaxPrice and onDone.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PriceItem(
    title: String,
    itemsList: List<String>,
    value: String,
    minPriceRange: String,
    maxPriceRange: String,
    onUpdateMinPrice: (String) -> Unit,
    onUpdateMaxPrice: (String) -> Unit,
    onUpdatePriceType: (String) -> Unit,
    onDone: () -> Unit
) {
    // Attached only to the max field, so the min field's Next action can move focus there.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Attached to the outer Column, so when either field gains focus, enclosing scrollable parents
    // are asked to reveal the whole item rather than just the field.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // bringIntoView is a suspending call, so focus callbacks launch it in this composition-bound
    // scope.
    val scope = rememberCoroutineScope()
    // The arguments are read only on first composition; remember has no keys, so later different
    // minPriceRange or maxPriceRange values do not replace what the user typed. TextFieldValue
    // also keeps the cursor and selection between recompositions.
    var minPrice by remember { mutableStateOf(TextFieldValue(minPriceRange)) }
    var maxPrice by remember { mutableStateOf(TextFieldValue(maxPriceRange)) }

    // Seeded from value the same way; it drives the second line of text and whether the range
    // inputs appear.
    var priceType by remember { mutableStateOf(value) }
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.clickable {
                // A tap anywhere on the row, not only on the dropdown icon, opens the menu.
                expanded = true
            }
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(top = 0.dp, bottom = 10.dp)
            ) {
                Text(
                    text = title.uppercase(),
                    color = ThemeAccessors.contentColors.secondary,
                    style = TitleTextStyles.label,
                    modifier = Modifier.padding(top = 10.dp)
                )

                Text(
                    text = priceType,
                    style = BodyTextStyles.body,
                    color = ThemeAccessors.contentColors.primary,
                    modifier = Modifier.padding(top = 8.dp)
                )

                // Min/max inputs are only shown for a price range
                if (priceType == "Price Range") {
                    // Min and max inputs sit side by side, each preceded by its own "$" label.
                    Row(
                        modifier = Modifier.padding(end = 10.dp)
                    ) {
                        Row() {
                            Text(
                                text = "$",
                                style = BodyTextStyles.body,
                                color = ThemeAccessors.contentColors.primary,
                                modifier = Modifier.padding(top = 8.dp, bottom = 10.dp)
                            )
                            // Each keystroke is stored locally and the raw text is forwarded
                            // unparsed, so the callback can receive an empty or non-numeric
                            // string.
                            BasicTextField(
                                value = minPrice,
                                onValueChange = {
                                    minPrice = it
                                    onUpdateMinPrice(it.text)
                                },
                                singleLine = true,
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 7.dp)
                                    .widthIn(min = 1.dp)
                                    .onFocusChanged { focusState ->
                                        if (focusState.isFocused) {
                                            // Runs on every focus gain, including when the max
                                            // field takes focus through Next.
                                            scope.launch {
                                                bringIntoViewRequester.bringIntoView()
                                            }
                                        }
                                    },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                keyboardActions = KeyboardActions(
                                    onNext = {
                                        focusRequester.requestFocus()
                                    }
                                ),
                                decorationBox = { innerTextField ->
                                    if (minPrice.text.isEmpty()) {
                                        // The placeholder shows only while the text is empty;
                                        // innerTextField is still called so the field stays
                                        // editable and its cursor is drawn.
                                        Text(
                                            text = stringResource(id = R.string.min_price),
                                            style = BodyTextStyles.body,
                                            color = ThemeAccessors.contentColors.secondary
                                        )
                                    }
                                    innerTextField()
                                }
                            )
                        }
                        Row() {
                            Text(
                                text = "$",
                                style = BodyTextStyles.body,
                                color = ThemeAccessors.contentColors.primary,
                                modifier = Modifier.padding(top = 8.dp, bottom = 10.dp)
                            )
                            // Carries the shared focusRequester and ends input with Done instead
                            // of Next.
                            BasicTextField(
                                value = maxPrice,
                                onValueChange = {
                                    maxPrice = it
                                    onUpdateMaxPrice(it.text)
                                },
                                singleLine = true,
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 7.dp)
                                    .widthIn(min = 1.dp)
                                    .focusRequester(focusRequester)
                                    .onFocusChanged { focusState ->
                                        if (focusState.isFocused) {
                                            scope.launch {
                                                bringIntoViewRequester.bringIntoView()
                                            }
                                        }
                                    },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        keyboardController?.hide()
                                        onDone.invoke()
                                    }
                                ),
                                decorationBox = { innerTextField ->
                                    if (maxPrice.text.isEmpty()) {
                                        // Same placeholder rule as the min field, using the max
                                        // price string.
                                        Text(
                                            text = stringResource(id = R.string.max_price),
                                            style = BodyTextStyles.body,
                                            color = ThemeAccessors.contentColors.secondary
                                        )
                                    }
                                    innerTextField()
                                }
                            )
                        }
                    }
                }
            }
            // The weight takes all leftover row width, pushing the icon and menu box to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            // Wrapping the icon and menu in one Box anchors the popup menu at the icon.
            Box(
                contentAlignment = Alignment.CenterEnd
            ) {
                Image(
                    painter = painterResource(id = com.velderex.uicomponents.R.drawable.ic_dropdown),
                    contentDescription = "select",
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(ThemeAccessors.contentColors.primary),
                    modifier = Modifier.padding(top = 10.dp),
                )
                // Dismissing by tapping outside only closes the menu; the price type and fields
                // keep their values.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    // Selecting an entry sets the type, closes the menu and reports the new type.
                    // For example, with a list of "Fixed" and "Price Range", choosing "Fixed"
                    // hides the inputs and empties them, while choosing "Price Range" shows the
                    // inputs with whatever values they still hold.
                    itemsList.forEachIndexed { index, item ->
                        DropdownMenuItem(
                            onClick = {
                                priceType = itemsList[index]
                                expanded = false
                                onUpdatePriceType(priceType)
                                if (priceType != "Price Range") {
                                    // Only the local field text is reset here; the min and max
                                    // callbacks are not called. If "Price Range" is chosen again,
                                    // both fields start empty and show their placeholders.
                                    minPrice = TextFieldValue("")
                                    maxPrice = TextFieldValue("")
                                }
                            }
                        ) {
                            Text(item)
                        }
                    }
                }
            }
        }
        // A full-width line is drawn under the row, below the range inputs when they are shown.
        Divider()
    }

}
