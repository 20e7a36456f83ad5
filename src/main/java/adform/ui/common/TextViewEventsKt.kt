/*
 * Turns a TextViewData's state into events on an EventFlow and builds its label. publishIfValid
 * runs validate, and only when that passes does publishCharactersLeft turn the length limit into a
 * message through charactersLeftMessage and fire it as a StatusEvent. publishTextChange fires text
 * changes on its own.
 */
package adform.ui.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.StatusEvent
import com.ebay.app.syi.adform.ui.events.TextChangeEvent
import adform.viewdata.TextViewData
import app.syi.ui.formatIntWithCommas

internal fun TextViewData.publishCharactersLeft(eventFlow: EventFlow) {
    // Without decimalValidation there is no limit, so no status event is fired.
    val lengthValidator = decimalValidation ?: return
    val remaining = charactersLeftMessage(text.length, lengthValidator.max)

    eventFlow.fireEvent(StatusEvent(remaining))
}

/**
 * Returns null unless the label is non-empty, the field is unfocused and its text is empty, so the
 * label shows only as a hint in an empty field.
 */
fun TextViewData.getLabel(hasFocus: Boolean, color: Color): (@Composable () -> Unit)? =
    viewData.label
        ?.takeIf { it.isNotEmpty() && !hasFocus && text.isEmpty() }
        ?.let { labelText ->
            {
                Text(
                    text = labelText,
                    color = color,
                    fontFamily = Typography.latoFont
                )
            }
        }

/**
 * For example, max 10 and length 7 give "3 characters left", while length 11 gives -1 and an empty
 * message.
 */
internal fun charactersLeftMessage(currentLength: Int, maxLength: Int): String {
    val remaining = maxLength - currentLength

    return when {
        remaining < 0 -> ""
        remaining == 0 -> "0 character left"
        remaining == 1 -> "1 character left"
        else -> "${remaining.formatIntWithCommas()} characters left"
    }
}

internal fun TextViewData.publishIfValid(eventFlow: EventFlow) {
    val error = validate()
    if (error == null) {
        publishCharactersLeft(eventFlow)
    }
}

internal fun publishTextChange(text: String, eventFlow: EventFlow, isInit: Boolean, viewDataName: String) {
    eventFlow.fireEvent(TextChangeEvent(text, isInit, viewDataName))
}
