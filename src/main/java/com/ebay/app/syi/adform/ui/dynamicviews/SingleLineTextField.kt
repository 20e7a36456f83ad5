/*
 * Renders a single-line form input for a TextViewData and keeps that view data, its Compose text
 * state and a shared EventFlow in step. Every composition and every keystroke run the text through
 * formatInput and write the result back. The formatted value keys a LaunchedEffect that publishes
 * the change and then runs validatePostTextChange. Focus changes, clicks, typing and the verify
 * button each become events on the EventFlow, while CommonViewData flags (hasFocus, needShowError,
 * modified) and two remembered booleans record the user's progress.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import adform.ui.common.IconUsingResource
import adform.ui.common.TextViewDataHelper
import adform.ui.common.Typography
import adform.ui.common.getLabel
import adform.ui.common.publishTextChange

import com.ebay.app.syi.adform.ui.events.BackendValidationEvent
import com.ebay.app.syi.adform.ui.events.ComponentErrorEvent
import com.ebay.app.syi.adform.ui.events.ErrorEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.FocusChangeEvent
import com.ebay.app.syi.adform.ui.events.LengthValidationEvent
import com.ebay.app.syi.adform.ui.events.PhoneNumberEvent
import com.ebay.app.syi.adform.ui.events.TrackEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.adform.viewmodel.FieldNameSets
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus

import adform.viewdata.LengthValidationData
import adform.viewdata.formatInput
import adform.viewdata.TextViewData
import adform.viewdata.isNullOrEmpty

import app.syi.fielditem.CommonViewData
import app.syi.fielditem.getLabelColor

private fun CommonViewData.hasFocus(): Boolean = hasFocus

private fun CommonViewData.setHasFocus(focused: Boolean) {
    hasFocus = focused
}

/**
 * Set true when the field gains focus and false when it loses focus or after the first edit sends
 * a TrackEvent, so tracking fires at most once per focus session.
 */
private var MutableState<Boolean>.touchedFlag: Boolean
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Starts true and is switched off by the first user edit; its current value goes to
 * publishTextChange each time the formatted text changes.
 */
private var MutableState<Boolean>.initializedFlag: Boolean
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<TextFieldValue>.textValue: TextFieldValue
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Being interacted with is stored as needShowError, the same flag sendFieldUpdate reports.
 */
private fun CommonViewData.setInteracted(interacted: Boolean) {
    needShowError = interacted
}

/**
 * Reports the component type with its current needShowError flag; wired to clicks on both the text
 * field and the trailing icon.
 */
private fun sendFieldUpdate(
    eventFlow: EventFlow,
    textViewData: TextViewData
) {
    eventFlow.fireEvent(ComponentErrorEvent(textViewData.viewData.componentType, textViewData.viewData.needShowError))
}

@Composable
fun SingleLineTextField(textViewData: TextViewData, eventFlow: EventFlow) {
    val commonViewData: CommonViewData = textViewData.viewData
    val viewData: CommonViewData = textViewData.viewData
    val focusStateColor = getLabelColor()

    // Formatting and writing back happen on every composition, not only on edits, so text set from
    // elsewhere is formatted too; textValue keeps the unformatted text, which the LaunchedEffect
    // publishes.
    val textValue = textViewData.text
    val result = textViewData.formatInput(textValue)
    textViewData.setText(result.result)
    val textFieldValue = textViewData.textState
    // For two-decimal fields the caret is pinned to the end of the formatted text on each
    // composition.
    if (textViewData.keepTwoDecimalPoints) {
        textFieldValue.value =
            textFieldValue.value.copy(
                selection = TextRange(result.result.length), // keep cursor at end position
            )
    }

    val isInited = remember { mutableStateOf(true) }
    val touched = remember { mutableStateOf(false) }
    // Keyed on the formatted text, so publish-then-validate runs on first composition and again
    // only when the formatted value changes, not on every recomposition.
    LaunchedEffect(result.result) {
        publishTextChange(textValue, eventFlow, isInited.initializedFlag, textViewData.viewData.name)
        textViewData.validatePostTextChange(eventFlow)
    }

    // Branch order matters: a "$" prefix with at least 6 characters gets the currency
    // transformation; otherwise any non-empty prefix is added with a trailing space once there is
    // text; the numeric branch is reached only when the prefix is null or empty, the text parses
    // as a Double, and the subtype is not YEAR. Example: prefix "$" and text "12345" (5 chars)
    // fall to PrefixVisualTransformation("$ ").
    val visualTransformation = if (textViewData.prefix == "\$" && textViewData.text.length >= 6) {
        CurrencyVisualTransformation(textViewData.prefix)
    } else if (textViewData.text.isNotEmpty() && textViewData.prefix?.isNotEmpty() == true) {
        PrefixVisualTransformation(textViewData.prefix + " ")
    } else if (textViewData.text.toDoubleOrNull() != null && textViewData.isNumeric && textViewData.viewData.componentSubType != "YEAR") {
        NumericVisualTransformation()
    } else {
        VisualTransformation.None
    }

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // isDigit wins over isUpperCase; digit fields get a number keyboard whose Done action hides
    // the keyboard and clears focus, which then runs the blur handling in onFocusChanged.
    val keyboardOptions = when {
        textViewData.isDigit -> KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        )


        textViewData.isUpperCase -> KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
        )

        else -> KeyboardOptions.Default
    }

    val keyboardActions = when {
        textViewData.isDigit -> KeyboardActions(
            onDone = {
                keyboardController?.hide()
                focusManager.clearFocus()
            },
        )

        else -> KeyboardActions()
    }
    // Built only when an endIcon resource is set; clicking it sends the same ComponentErrorEvent
    // as clicking the field.
    val endIcon = textViewData.endIcon?.let { item ->
        @Composable {
            IconUsingResource(
                modifier = Modifier.clickable { sendFieldUpdate(eventFlow, textViewData) },
                resourceId = item,
            )
        }
    }
    Row(
        Modifier
            .fillMaxWidth()
            .testTag("textRow"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight with fill=false lets the box take the remaining width without being forced to,
        // leaving room for the verify button and spacer on its right.
        Box(
            modifier = Modifier
                .weight(1f, false)
                .testTag("textFieldBox"),
            contentAlignment = Alignment.Center,
        ) {
            TextField(
                value = textFieldValue.value,
                onValueChange =
                    {
                        val currentText = textViewData.text
                        val result = textViewData.formatInput(it.text)
                        textViewData.setText(result.result)
                        // A user edit marks the field modified (clearFlags resets it).
                        commonViewData.modified = true
                        val length = result.result.length
                        val newValue = if (textViewData.keepTwoDecimalPoints) {
                            // Two-decimal fields always move the caret to the end of the formatted
                            // text; other fields keep the selection from the user's edit.
                            it.copy(
                                text = result.result,
                                selection = TextRange(length, length),
                            )
                        } else {
                            it.copy(text = result.result)
                        }
                        textFieldValue.value = newValue
                        if (result.arriveMaxLength) {
                            // Reaching the maximum length ends editing: focus is force-cleared and
                            // hasFocus reset so the label is drawn in its unfocused state.
                            focusManager.clearFocus(true)
                            commonViewData.setHasFocus(false)
                        }
                        isInited.initializedFlag = false
                        viewData.setInteracted(true)
                        if (touched.touchedFlag) {
                            // touched is only true between gaining focus and the first edit, so
                            // one TrackEvent goes out per focus session.
                            textViewData.sendTrackEvent(eventFlow)
                            touched.touchedFlag = false
                        }
                        if (currentText != textFieldValue.value.text) {
                            // currentText was read before setText, so this compares the previous
                            // text with the new formatted text; a real change drops any earlier
                            // backend verification back to None and restores the local validation
                            // message.
                            textViewData.backendValidation?.status = VerifyStatus.None
                            textViewData.message = textViewData.validationMessage
                        }
                    },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            1.dp,
                        ).clickable { sendFieldUpdate(eventFlow, textViewData) }
                        .onFocusChanged {
                            // Every focus change is broadcast and also resets touched and hasFocus
                            // to the new state, which the label reads on the next composition.
                            eventFlow.fireEvent(FocusChangeEvent(it.isFocused))
                            touched.touchedFlag = it.isFocused
                            commonViewData.setHasFocus(it.isFocused)
                            if (it.isFocused &&
                                textViewData.viewData.name.equals("phoneNumber")
                            ) {
                                // Fires only on gaining focus and only for the field named exactly
                                // "phoneNumber".
                                eventFlow.fireEvent(PhoneNumberEvent(textViewData.viewData.name))
                            }

                            // Losing focus in a field listed in FieldNameSets.requiredFieldNames
                            // marks it interacted and validates at once, so leaving such a field
                            // empty can surface its error without any text change.
                            if (!it.isFocused && FieldNameSets.requiredFieldNames.contains(textViewData.viewData.name)) {
                                viewData.setInteracted(true)
                                textViewData.message = textViewData.validationMessage
                                textViewData.validatePostTextChange(eventFlow)
                            }
                        }.testTag("testField"),
                enabled = textViewData.isEditable,
                readOnly = false,
                textStyle =
                    TextStyle(
                        fontFamily = Typography.latoFont,
                    ),
                label = textViewData.getLabel(commonViewData.hasFocus(), focusStateColor),
                trailingIcon = endIcon,
                isError = false,
                visualTransformation = visualTransformation,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                shape = TextViewDataHelper.shape,
                colors = TextViewDataHelper.getColours(),
            )
        }

        // The verify button appears only while no message is set and the field carries backend
        // validation data.
        if (textViewData.message == null) {
            textViewData.backendValidation?.let {
                VerifyField(
                    it.buttonText,
                    it.status,
                    onClick = {
                        val info = it.urlParameterInfo
                        info.parameterMap.keys.firstOrNull()?.let { key ->
                            it.status = VerifyStatus.Loading
                            // Reached only when the parameter map has at least one key; the
                            // request keeps just the first key, now mapped to the current text,
                            // and the status is set to Loading before firing.
                            eventFlow.fireEvent(
                                BackendValidationEvent(
                                    uiId = textViewData.viewData.id,
                                    parameterInfo =
                                        info.copy(
                                            parameterMap = mapOf(key to textViewData.text),
                                        ),
                                    verifyStatus = it.status,
                                    text = textViewData.text,
                                ),
                            )
                        }
                    },
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}

/**
 * The event is named after the field's name, so each field is tracked separately.
 */
private fun TextViewData.sendTrackEvent(eventFlow: EventFlow) {
    eventFlow.fireEvent(TrackEvent(eventName = viewData.name))
}

// Progress is the share of the default length already typed, capped at 1.
private fun lengthValidationEvent(
    text: String,
    lengthValidationData: LengthValidationData,
): LengthValidationEvent {
    val length = text.length
    // Example: default length 10 with 4 characters gives 0.4; 15 characters gives 1.
    val progress = minOf(1f, length.toFloat() / lengthValidationData.getDefaultLength())
    // The rule is looked up for the exact current length, so it can change with every keystroke.
    val rule = lengthValidationData.findForLength(length)
    return LengthValidationEvent(rule, progress, rule.reportFailureIfRuleMatched)
}

private fun TextViewData.validatePostTextChange(eventFlow: EventFlow) {
    val validWithNoMessage = validate()
    val lengthValidationData = this.lengthValidationData
    val text = this.text
    // Combines two sources: the message from validate(), where null means no message, and the
    // length rules. Without length data a plain ErrorEvent is sent, carrying the message or null.
    // With length data and no message the length event is sent. With both, the length event wins
    // only if it is an error and formatText() returns null; otherwise the validate() message is
    // sent.
    val event: UiEvent =
        when {
            validWithNoMessage == null && isNullOrEmpty(lengthValidationData) -> {
                ErrorEvent(errorMessage = null)
            }

            validWithNoMessage != null && isNullOrEmpty(lengthValidationData) -> {
                ErrorEvent(errorMessage = validWithNoMessage)
            }

            validWithNoMessage == null && !isNullOrEmpty(lengthValidationData) -> {
                lengthValidationEvent(text, lengthValidationData!!)
            }

            else -> {
                val lengthErrorEvent = lengthValidationEvent(text, lengthValidationData!!)
                if (lengthErrorEvent.isError && formatText() == null) {
                    lengthErrorEvent
                } else {
                    ErrorEvent(errorMessage = validWithNoMessage)
                }
            }
        }
    // Exactly one event is fired per call, so listeners always see the latest verdict replacing
    // the previous one.
    eventFlow.fireEvent(event)
}
