/*
 * Shows one form field that holds several string items as a column of single-line text fields. All
 * items share one focus flag, one validity flag and one edited flag on CommonViewData, reached
 * through the private properties below. Every keystroke is filtered by isValidChar and cut to
 * getMaxLength. The item is then stored with setItem, the whole group is checked with validate(),
 * and the result goes out as an ErrorEvent. The column's focus is copied into viewData and
 * reported as a FocusChangeEvent, and the item for which isLastItem is true can pull focus to
 * itself once it is laid out.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.ErrorEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.FocusChangeEvent
import com.ebay.app.syi.adform.ui.events.TextChangeEvent
import com.velderex.uicomponents.R as UiR
import adform.ui.common.BorderDimens.borderWidth
import adform.ui.common.IconUsingResource
import adform.ui.common.Typography
import adform.ui.common.getFrameColor
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.getLabelColor
import app.theme.ThemeAccessors
import validation.DigitsOnlyValidator
import adform.viewdata.MultipleTextInputViewData

/** Focus of the whole group, kept in hasFocus. */
private var CommonViewData.isFocused: Boolean
    get() = hasFocus
    set(value) { hasFocus = value }

/** Valid is the inverse of the error flag that validate() sets. */
private var CommonViewData.isValid: Boolean
    get() = !hasError
    set(value) { hasError = !value }

/** Edited by the user, kept in modified. */
private var CommonViewData.isEdited: Boolean
    get() = modified
    set(value) { modified = value }

/**
 * Reads its state from multipleTextInputViewData on each composition and reports changes to
 * eventFlow as focus, text and error events.
 */
@Composable
fun MultipleTextInputField(
    multipleTextInputViewData: MultipleTextInputViewData,
    eventFlow: EventFlow
) {
    val viewData = multipleTextInputViewData.viewData
    // True only when the group has no error and the user has edited it, so an untouched field
    // never counts as valid input.
    val isValidInput = viewData.isValid && viewData.isEdited

    val currentFocus = viewData.isFocused
    // The error argument works out to isEdited && !isValid. An untouched field with hasError
    // already set therefore keeps a normal frame until the first edit.
    val frameColor = getFrameColor(isFocused = currentFocus, isError = viewData.isEdited && !isValidInput)

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Kept with remember so the same requester lives across recompositions. It is attached only to
    // the item for which isLastItem returns true.
    val lastItemFocusRequester = remember { FocusRequester() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { focusState ->
                viewData.isFocused = focusState.hasFocus
                // hasFocus on the column is true while any item inside it is focused, so this
                // reports the focus of the whole group rather than of one item.
                eventFlow.fireEvent(FocusChangeEvent(focusState.hasFocus))
            }
    ) {
        // A divider goes between items but not before the first. It uses frameColor, so it follows
        // the focus and error colouring of the frame.
        multipleTextInputViewData.items.forEachIndexed { index, item ->
            if (index != 0) {
                HorizontalDivider(
                    thickness = borderWidth,
                    color = frameColor
                )
            }

            // The error state is worked out per item with validateItem and only changes that
            // item's unfocused text colour. The frame colour comes from the group-wide flags.
            val isError = multipleTextInputViewData.validateItem(item) != null
            val colorLabel = getLabelColor()

            // A blank placeholder is treated as absent, so no empty label is drawn.
            val placeholderOrNull =
                multipleTextInputViewData.viewData.placeHolder.takeIf { it.isNotBlank() }

            // Every item uses the same placeholder text. It is passed as the label only while that
            // item is blank.
            val placeholder: (@Composable (() -> Unit))? =
                placeholderOrNull?.let {
                    {
                        Text(
                            text = it,
                            color = colorLabel,
                            fontFamily = Typography.latoFont
                        )
                    }
                }

            // Only the item for which isLastItem is true gets the requester and the placement
            // callback; the other items get a plain Modifier.
            val focusModifier =
                if (multipleTextInputViewData.isLastItem(index)) {
                    Modifier
                        .focusRequester(lastItemFocusRequester)
                        .onGloballyPositioned {
                            // The check runs again here because this callback fires on each
                            // placement, not just once. After requesting focus, the code calls
                            // setFocusOnLastItem(false).
                            if (multipleTextInputViewData.isLastItem(index)) {
                                lastItemFocusRequester.requestFocus()
                                multipleTextInputViewData.setFocusOnLastItem(false)
                            }
                        }
                } else {
                    Modifier
                }

            // Example: with getMaxLength() at 4 and every character accepted, pasting "123456"
            // keeps "1234" and clears focus. The TextChangeEvent then carries "1234", the item is
            // stored, and validate() runs over the whole group. Its error, or null, goes out in
            // the ErrorEvent.
            TextField(
                value = item,
                onValueChange = { text ->
                    val maxLength = multipleTextInputViewData.getMaxLength()

                    // Keep only accepted characters and truncate to max length
                    val filtered = text.filter { char ->
                        multipleTextInputViewData.isValidChar(char)
                    }
                    val limited = if (filtered.length > maxLength) filtered.take(maxLength) else filtered

                    // Input that was too long drops the focus
                    var focused = viewData.isFocused
                    if (filtered.length > maxLength) {
                        // Setting the local flag here means viewData.isFocused ends up false in
                        // this same callback.
                        focused = false
                        focusManager.clearFocus()
                    }

                    viewData.isFocused = focused
                    eventFlow.fireEvent(TextChangeEvent(limited, false, multipleTextInputViewData.viewData.name))
                    viewData.isEdited = true
                    multipleTextInputViewData.setItem(index, limited)
                    val error = multipleTextInputViewData.validate()
                    viewData.isValid = error == null
                    eventFlow.fireEvent(ErrorEvent(error))
                },
                modifier = focusModifier.fillMaxWidth(),
                textStyle = TextStyle(fontFamily = Typography.latoFont),
                label = if (item.isBlank()) placeholder else null,
                trailingIcon =
                    if (item.isNotEmpty()) {
                        {
                            // Clearing through the icon calls clearItem(index) directly. It does
                            // not go through the filtering, validate() call or events in
                            // onValueChange.
                            IconUsingResource(
                                resourceId = R.drawable.ic_circle_cross,
                                modifier = Modifier.clickable { multipleTextInputViewData.clearItem(index) }
                            )
                        }
                    } else {
                        // No icon is shown while the item is empty.
                        null
                    },
                keyboardOptions =
                    if (multipleTextInputViewData.contentValidator is DigitsOnlyValidator) {
                        // Only a DigitsOnlyValidator gets the numeric keypad with a Done key, and
                        // Done hides the keyboard through keyboardActions.
                        KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        )
                    } else {
                        // Any other validator, or none, keeps the platform's default keyboard.
                        KeyboardOptions.Default
                    },
                keyboardActions =
                    KeyboardActions(
                        onDone = { keyboardController?.hide() }
                    ),
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
                colors =
                    TextFieldDefaults.colors(
                        unfocusedTextColor = if (isError) ThemeAccessors.contentColors.error else Color.Unspecified,
                        disabledTextColor = ThemeAccessors.contentColors.disabled,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        disabledContainerColor = Color.White,
                        errorContainerColor = Color.White,
                        cursorColor = colorResource(UiR.color.global_element_background_xxdark),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
            )
        }
    }
}
