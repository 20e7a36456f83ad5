/*
 * Shows a collapsible filter row for entering a numeric or text range as a minimum and a maximum.
 * Tapping the header opens two single-line fields. Their starting values are parsed from the
 * incoming summary string, such as "10 - 20", "From 10" or "Under 20". Each keystroke updates the
 * remembered Compose state and the visible "min - max" summary. Only the Done action on the max
 * field reports "min,max" through updateValue, then hides the keyboard and collapses the row. In
 * parallel, a global layout listener reports keyboard visibility after each layout pass and is
 * removed when the effect leaves composition.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.Image
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import theme.BodyTextStyles
import app.theme.ThemeAccessors
import theme.TitleTextStyles
import com.drarotor.au.app.refinesearches.R
import com.velderex.uicomponents.R as UiR
import kotlinx.coroutines.launch

@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun DoubleTextEntry(
    title: String,
    itemSelected: String,
    keyboardType: KeyboardType,
    updateValue: (String) -> Unit,
    isKeyboardOpen: (Boolean) -> Unit
) {

    // Attached only to the max field, so the min field's Next action can move focus straight to
    // it.
    val focusRequester = remember { FocusRequester() }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // Bound to the outer Column, so focusing either field asks scrollable ancestors to reveal the
    // whole row, including both fields.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Needed because bringIntoView is a suspend call and the focus callbacks are not coroutines.
    val coroutineScope = rememberCoroutineScope()

    // remember has no key, so these values come from itemSelected only on first composition. A
    // later change to itemSelected does not reset them. For example, "10 - 20" gives min "10" and
    // max "20".
    val minText = remember {
        mutableStateOf(parseMinValue(itemSelected))
    }

    val maxText = remember {
        mutableStateOf(parseMaxValue(itemSelected))
    }

    // Starts as the raw incoming string and is replaced by the "min - max" form as soon as either
    // field is edited.
    val selectedItem = remember {
        mutableStateOf(itemSelected)
    }

    // Starts collapsed, so only the title and summary are shown until the row is tapped.
    val expanded = remember {
        mutableStateOf(false)
    }
    val view = LocalView.current
    val viewTreeObserver = view.viewTreeObserver

    // Keyed on the observer instance, so a new observer disposes the old listener before a new one
    // is registered.
    DisposableEffect(viewTreeObserver) {
        registerKeyboardListener(viewTreeObserver, isKeyboardOpen, view, this)
    }

    Column(
        modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The click target wraps the fields too, so a tap that is not consumed by a text field
        // toggles the row.
        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .clickable { toggleExpanded(expanded) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 10.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title.uppercase(),
                    color = ThemeAccessors.getContentColors().subdued(),
                    style = TitleTextStyles.label,
                    modifier = Modifier.padding(top = 10.dp)
                )
                // Reads the state's value during composition, so every setSelectedText call
                // recomposes this summary.
                Text(
                    text = readSelectedText(selectedItem),
                    color = ThemeAccessors.getContentColors().primary(),
                    style = BodyTextStyles.body,
                    modifier = Modifier.padding(top = 8.dp)
                )

                if (isExpanded(expanded)) {
                    Row(
                        modifier = Modifier.padding(end = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            modifier = Modifier.padding(end = 0.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The shown value drops a leading "From " while the state keeps
                            // exactly what was typed. A typed "From 5" is stored as "From 5" but
                            // shown as "5".
                            val minTextFinal = getMinText(minText).removePrefix("From ")
                            // Edits only update local state and the summary; nothing reaches
                            // updateValue here. With min "5" and an empty max, the summary becomes
                            // "5 - ".
                            BasicTextField(
                                modifier = Modifier
                                    .padding(start = 5.dp, top = 7.dp, end = 0.dp, bottom = 0.dp)
                                    .defaultMinSize(minWidth = 1.dp)
                                    .onFocusChanged {
                                        // Launched on every gain of focus, including the focus
                                        // moved here by the Next action.
                                        if (it.isFocused) {
                                            coroutineScope.launch {
                                                bringIntoViewRequester.bringIntoView()
                                            }
                                        }
                                    },
                                value = minTextFinal,
                                onValueChange = {
                                    setMinText(minText, it)
                                    setSelectedText(
                                        selectedItem,
                                        getMinText(minText) + " - " + getMaxText(maxText)
                                    )
                                },
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = keyboardType,
                                    imeAction = ImeAction.Next
                                ),
                                keyboardActions = KeyboardActions(
                                    onNext = {
                                        focusRequester.requestFocus()
                                    }
                                ),

                                decorationBox = { innerTextField ->
                                    if (getMinText(minText).isEmpty()) {
                                        // Shown only while the stored min is empty. It is drawn in
                                        // the same decoration box ahead of the editable text.
                                        Text(
                                            stringResource(id = R.string.min),
                                            style = BodyTextStyles.body,
                                            color = ThemeAccessors.getContentColors().subdued()

                                        )
                                    }
                                    innerTextField()
                                },
                            )
                        }
                        Row(
                            modifier = Modifier.padding(end = 0.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {

                            val maxTextFinal = getMaxText(maxText).removeSuffix("")
                            // Done commits the range. It refreshes the summary, sends the values
                            // joined by a comma (min "5" and max "20" give "5,20", and two empty
                            // fields give ","), hides the keyboard if a controller exists and
                            // collapses the row.
                            BasicTextField(
                                value = maxTextFinal,
                                onValueChange = {
                                    setMaxText(maxText, it)
                                    setSelectedText(
                                        selectedItem,
                                        getMinText(minText) + " - " + getMaxText(maxText)
                                    )
                                },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = keyboardType,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        setSelectedText(
                                            selectedItem,
                                            getMinText(minText) + " - " + getMaxText(maxText)
                                        )
                                        updateValue(getMinText(minText) + "," + getMaxText(maxText))
                                        softwareKeyboardController?.hide()
                                        setExpanded(expanded, false)
                                    }
                                ),
                                singleLine = true,
                                modifier =
                                Modifier
                                    .padding(start = 5.dp, top = 7.dp, end = 0.dp, bottom = 0.dp)
                                    .defaultMinSize(minWidth = 1.dp)
                                    .focusRequester(focusRequester)
                                    .onFocusChanged {
                                        if (it.isFocused) {
                                            coroutineScope.launch {
                                                bringIntoViewRequester.bringIntoView()
                                            }
                                        }
                                    },
                                decorationBox = { innerTextField ->
                                    if (getMaxText(maxText).isEmpty()) {
                                        // Placeholder for the max field, shown only while the
                                        // stored max is empty.
                                        Text(
                                            stringResource(id = R.string.max),
                                            style = BodyTextStyles.body,
                                            color = ThemeAccessors.getContentColors().subdued()
                                        )
                                    }
                                    innerTextField()
                                },
                            )
                        }
                    }
                }
            }
            // Takes the remaining width, which pushes the dropdown icon to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = UiR.drawable.ic_dropdown),
                contentDescription = "select",
                contentScale = ContentScale.Fit,
                modifier = Modifier.padding(top = 10.dp),
                colorFilter = ColorFilter.tint(ThemeAccessors.getContentColors().primary())
            )
        }
        // Sits outside the clickable Row, so taps on the divider do not toggle the fields.
        Divider()
    }
}

/**
 * These small helpers only read or write a state's value. Writes schedule recomposition of any
 * composable that read the same state.
 */
private fun getMaxText(maxText: MutableState<String>): String {
    return maxText.value
}

private fun setMaxText(
    maxText: MutableState<String>,
    value: String
) {
    maxText.value = value
}

private fun setSelectedText(selectedItem: MutableState<String>, value: String) {
    selectedItem.value = value
}

private fun getMinText(minText: MutableState<String>): String {
    return minText.value
}

private fun setMinText(minText: MutableState<String>, value: String) {
    minText.value = value
}

private fun isExpanded(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}

private fun setExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

/**
 * Reads the current value and writes its negation, so each tap flips between collapsed and
 * expanded.
 */
private fun toggleExpanded(expanded: MutableState<Boolean>) {
    setExpanded(expanded, !isExpanded(expanded))
}

/**
 * The "-" check runs before the "From" check, so a range string always takes the split path. "10 -
 * 20" gives "10", "From 10" gives "10", and "Under 20" gives "".
 */
fun parseMinValue(itemSelected: String): String {
    return when {
        itemSelected.contains("-") -> itemSelected.split(" - ")[0]
        itemSelected.contains("From") -> itemSelected.removePrefix("From ")
        else -> ""
    }
}

/**
 * Any input containing "-" is treated as "min - max" and the part after the first " - " is
 * returned. "10 - 20" gives "20", "Under 20" gives "20", and "From 10" gives "".
 */
fun parseMaxValue(itemSelected: String): String {
    return when {
        itemSelected.contains("-") -> itemSelected.split(" - ")[1]
        itemSelected.contains("Under") -> itemSelected.removePrefix("Under ")
        else -> ""
    }
}

/**
 * The listener runs after every global layout of the view tree. The returned result is what
 * DisposableEffect calls on disposal to unregister exactly this listener instance.
 */
private fun registerKeyboardListener(
    viewTreeObserver: ViewTreeObserver,
    isKeyboardOpen: (Boolean) -> Unit,
    view: View,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        notifyKeyboardVisibility(isKeyboardOpen, view)
    }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    return GlobalLayoutDisposable(viewTreeObserver, listener)
}

// Reports the keyboard as open when no root insets are available.
private fun notifyKeyboardVisibility(isKeyboardOpen: (Boolean) -> Unit, view: View) {
    // Fires on every layout pass, so the callback can receive the same visibility value many times
    // in a row.
    val isKeyboardVisible = ViewCompat.getRootWindowInsets(view)
        ?.let { insets -> insets.isVisible(WindowInsetsCompat.Type.ime()) }
        ?: true
    isKeyboardOpen(isKeyboardVisible)
}

private fun readSelectedText(selectedItem: MutableState<String>): String = selectedItem.value
