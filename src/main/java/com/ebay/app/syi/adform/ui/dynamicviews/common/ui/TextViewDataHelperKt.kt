/*
 * Helpers for a text field's view data that turn the remaining length allowance into a
 * character-count message, push count and text-change events onto an EventFlow, and build a
 * floating label. The label is built only while the field has label text, is unfocused and is
 * empty. Validate posts the count only when validate() returns null.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.common.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ebay.app.syi.adform.ui.events.CharacterCountEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.TextChangedEvent
import com.ebay.app.syi.adform.viewmodel.viewdata.TextViewData
import com.ebay.app.syi.common.utilites.NumberFormatter

fun TextViewData.postCharacterCount(eventFlow: EventFlow) {
    // Ensure formatValidation not null
    val formatValidation = formatValidation ?: return

    // Without format validation there is no max length, so no count event is emitted at all.
    remainingCharactersText(text.length, formatValidation.maxLength()).let {
        eventFlow.emit(CharacterCountEvent(it))
    }
}

fun postTextChanged(text: String, eventFlow: EventFlow, isInit: Boolean) {
    eventFlow.emit(TextChangedEvent(text, isInit))
}

fun TextViewData.getLabel(hasFocus: Boolean, labelColor: Color): (@Composable () -> Unit)? {
    val labelText = commonViewData.label
    return if ((labelText.isNotEmpty() && !hasFocus && text.isEmpty())) {
        {
            Text(
                text = labelText,
                color = labelColor,
                fontFamily = TextFonts.Regular
            )
        }
    } else null
}

fun remainingCharactersText(currentLength: Int, maxLength: Int) : String {
    val remaining = maxLength - currentLength
    // For a max of 10, a length of 9 gives "1 character left", and a length of 12 gives a
    // remaining of -2 and an empty string. So no count shows once input is over the limit.
    return when {
        remaining < 0 -> ""
        remaining == 0 || remaining == 1 -> "${remaining} character left"
        else -> "${NumberFormatter.format(remaining)} characters left"
    }
}

internal fun TextViewData.Validate(eventFlow: EventFlow) = validate().let {
    if (it == null) postCharacterCount(eventFlow)
}
