/*
 * Draws a column of single-line text fields, one per entry in the view data's items, with a
 * divider between neighbours. The focus and error flags are shared by every field because they
 * live in commonViewData. Each edit is filtered by isCharAllowed and cut to maxLength by
 * limitTextLength. It is then stored with setItem, and the whole view data is revalidated. Focus
 * changes, text changes and validation results are each emitted on eventFlow. A field picked by
 * shouldFocusItem requests focus once it is laid out, then clears that request with
 * setFocusOnLastItem(false).
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.E_2
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.B_2
import androidx.compose.ui.text.input.v_2

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.dividerColor
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.dividerThickness
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.textFontFamily
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.FocusChangedEvent
import com.ebay.app.syi.adform.ui.events.TextChangedEvent
import com.ebay.app.syi.adform.ui.events.ValidationEvent
import com.ebay.app.syi.adform.viewmodel.viewdata.MultipleTextInputViewData
import com.velderex.uicomponents.R.color
import com.velderex.uicomponents.theme.themeColors

import formcommon.labelTextColor

import validation.NumberValidator

import q.g_2

@Composable
fun MultipleTextInputField(
    multipleTextInputViewData: MultipleTextInputViewData,
    eventFlow: EventFlow
) {
    // State lives in the common view data; these locals read and write it directly.
    var hasFocus by multipleTextInputViewData.commonViewData::hasFocus
    var hasError by multipleTextInputViewData.commonViewData::hasError
    var needShowError by multipleTextInputViewData.commonViewData::needShowError
    // One colour is used for every divider. It shows the error state only when needShowError is
    // also true, and that flag is first set by an edit, so an untouched invalid field is not
    // coloured as an error.
    val color = dividerColor(
        hasFocus,
        hasError && needShowError
    )
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The requester is remembered across recompositions, and only the field chosen by
    // shouldFocusItem attaches it.
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
                // The listener sits on the Column, so hasFocus is true whenever any child field
                // holds focus.
                hasFocus = it.hasFocus
                eventFlow.emit(FocusChangedEvent(it.hasFocus))
            }
    ) {
        multipleTextInputViewData.items.forEachIndexed { index, item ->
            if (index != 0) {
                Divider(color = color, thickness = dividerThickness())
            }
            // Runs for every item on every recomposition, before that item's field is drawn.
            multipleTextInputViewData.validateItem(item)

            val labelColor = labelTextColor()

            val resolvedLabel = multipleTextInputViewData.commonViewData.text
                .takeIf { it.isNotBlank() }
            // Null when commonViewData.text is blank, so no label is built. Otherwise the label
            // appears only while its own item is blank.
            val textLabel: (@Composable () -> Unit)? = resolvedLabel
                ?.let { label ->
                    {
                        Text(
                            text = label,
                            color = labelColor,
                            fontFamily = textFontFamily()
                        )
                    }
                }

            var modifier = Modifier as Modifier

            if (multipleTextInputViewData.shouldFocusItem(index)) {
                modifier = modifier.focusRequester(focusRequester)
                    .onGloballyPositioned {
                        // onGloballyPositioned fires on every layout pass, so the condition is
                        // read again at that time rather than trusted from composition.
                        if (multipleTextInputViewData.shouldFocusItem(index)) {
                            focusRequester.requestFocus()
                            // Resets the request after focusing, so later layout passes do not
                            // pull focus back.
                            multipleTextInputViewData.setFocusOnLastItem(false)
                        }
                    }
            }

            // onValueChange emits TextChangedEvent with the trimmed text before setItem stores it.
            // It also sets needShowError so errors become visible. validate() checks the whole
            // view data, not just this item. For example, with maxLength 5, suppose "12a345678"
            // arrives and isCharAllowed rejects 'a'. The text becomes "12345678", is cut to
            // "12345", and focus is cleared.
            TextField(
                modifier = modifier
                    .fillMaxWidth(),
                value = item,
                onValueChange = { newText ->
                    val maxLength = multipleTextInputViewData.maxLength

                    val filteredText = newText.filter { multipleTextInputViewData.isCharAllowed(it) }

                    val (finalText, newHasFocus) = limitTextLength(
                        filteredText,
                        maxLength,
                        focusManager,
                        hasFocus
                    )

                    hasFocus = newHasFocus

                    eventFlow.emit(TextChangedEvent(finalText, false))


                    needShowError = true
                    multipleTextInputViewData.setItem(index, finalText)

                    val error = multipleTextInputViewData.validate()
                    hasError = error != null
                    eventFlow.emit(ValidationEvent(error))
                },
                textStyle = TextStyle(fontFamily = textFontFamily()),
                label = if (item.isBlank()) textLabel else null,
                trailingIcon = if (multipleTextInputViewData.hasContent()) {
                    {
                        // The clear icon depends on hasContent() for the whole view data, so it
                        // can appear on every item at once. Tapping it removes only the item at
                        // this index.
                        IconUsingResource(
                            R.drawable.ic_circle_cross,
                            Modifier.clickable {
                                multipleTextInputViewData.removeItem(index)
                            }
                        )
                    }
                } else null,
                keyboardOptions = if (multipleTextInputViewData.contentValidator is NumberValidator) {
                    // Custom keyboard options are used only when the content validator is a
                    // NumberValidator. Every other validator gets the defaults.
                    KeyboardOptions(
                        keyboardType = B_2.a.d(),
                        imeAction = v_2.b.b(),
                    )
                } else {
                    KeyboardOptions.Default
                },
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                    }
                ),
                singleLine = true,
                shape = g_2.c(Q.h_2.p(8)),
                colors = TextFieldDefaults.m(
                    disabledTextColor = themeColors().disabledText,
                    backgroundColor = E_2.b.g(),
                    cursorColor = J.b_2.a(
                        id = color.global_element_background_xxdark,
                    ),
                    focusedIndicatorColor = E_2.b.e(),
                    unfocusedIndicatorColor = E_2.b.e(),
                    disabledIndicatorColor = E_2.b.e()
                ),
            )
        }
    }
}

// Cuts the text to maxLength and drops focus when the input was longer.
private fun limitTextLength(
    filteredText: String,
    maxLength: Int,
    focusManager: FocusManager,
    hasFocus: Boolean
): Pair<String, Boolean> {
    var finalText = filteredText
    var newHasFocus = hasFocus

    if (filteredText.length > maxLength) {
        // take needs a non-negative count, so maxLength must not be negative. For example, with
        // maxLength 3, "abcd" becomes "abc". Text whose length equals maxLength passes unchanged.
        finalText = filteredText.take(maxLength)
        newHasFocus = false
        // Clearing focus here ends input after an over-long edit. The returned false lets the
        // caller bring its shared hasFocus flag into line.
        focusManager.clearFocus()
    }

    return Pair(finalText, newHasFocus)
}
