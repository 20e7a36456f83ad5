/*
 * Renders a six-line Compose text field for a TextViewData and reports its state to an EventFlow.
 * Each edit is run through formatInput before it is stored, and then validity is published. Text
 * changes are published from an effect keyed on the formatted text. Focus changes are sent as
 * events and also written into viewData.hasFocus, which the label reads.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import adform.ui.common.Typography
import adform.ui.common.TextViewDataHelper
import adform.ui.common.getLabel
import adform.ui.common.publishIfValid
import adform.ui.common.publishTextChange
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.FocusChangeEvent
import adform.viewdata.formatInput
import adform.viewdata.TextViewData
import app.syi.fielditem.getLabelColor

@Composable
fun MultiLineTextComposeField(textViewData: TextViewData, eventFlow: EventFlow) {
    val viewData = textViewData.viewData
    val labelColor = getLabelColor()

    // When the view data asks to show errors, validity is published on every recomposition, not
    // only after an edit.
    if (viewData.needShowError) {
        textViewData.publishIfValid(eventFlow)
    }

    // Stays true until the user edits the text; passed along when publishing text changes.
    var isInit by remember { mutableStateOf(true) }

    // The formatted text is used only as the key that restarts the effect below.
    val displayText = textViewData.formatInput(textViewData.text).result

    // Runs on first composition and again each time the formatted text changes. Any edit sets
    // isInit to false first, so only the initial publish can pass true.
    LaunchedEffect(key1 = displayText) {
        publishTextChange(textViewData.text, eventFlow, isInit, textViewData.viewData.name)
    }

    val shape = TextViewDataHelper.shape
    val colors = TextViewDataHelper.getColours()

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.background(Color.White)
    ) {
        // The field shows the stored text, but each typed value is formatted before setText, so
        // input may be rewritten as the user types.
        TextField(
            value = textViewData.text,
            onValueChange = { newText ->
                isInit = false
                textViewData.setText(textViewData.formatInput(newText).result)
                textViewData.publishIfValid(eventFlow)
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    eventFlow.fireEvent(FocusChangeEvent(it.isFocused))
                    // The label below is built from hasFocus when this composable runs.
                    viewData.hasFocus = it.isFocused
                },
            textStyle = TextStyle(fontFamily = Typography.latoFont),
            label = textViewData.getLabel(viewData.hasFocus, labelColor),
            maxLines = 6,
            minLines = 6,
            shape = shape,
            colors = colors
        )
    }
}
