/*
 * Holds a label field's editable text in Compose state, so renderLabelField recomposes whenever
 * updateText or updateCurrentValue replaces it. validate runs the optional validator on that text
 * and records the result on commonViewData. currentValue and formValue both return the same text.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import com.ebay.app.syi.adform.ui.dynamicviews.renderLabelField
import com.ebay.app.syi.adform.ui.events.EventFlow

import app.syi.fielditem.CommonViewData
import formdata.ValueViewData
import validation.FieldValidator

internal class LabelViewData(override val commonViewData: CommonViewData,
                             override val validator: FieldValidator?,
                             val startIcon: Int?,
                             val endIcon: Int?,
                             currentValueInit: String,
                             var tag: String) : ValueViewData {

    /**
     * Stores a whole TextFieldValue rather than a plain string, and updateText copies it, so only
     * the text changes and other parts such as the selection stay as they were.
     */
    private var textFieldState = mutableStateOf(TextFieldValue(currentValueInit))
    val text
        get() = textFieldState.value.text

    fun updateText(value: String) {
        textFieldState.value = textFieldState.value.copy(text = value)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) =
        renderLabelField(viewData = this, eventFlow = eventFlow)

    /**
     * With no validator the result is null, which also clears the error flag on commonViewData.
     */
    override fun validate(): String? {
        val errorText = validator?.validate(text)
        commonViewData.setHasError(errorText != null)
        return errorText
    }

    override fun updateCurrentValue(value: Any?) {
        // A null or non-String value keeps the existing text; for example, updateCurrentValue(5)
        // leaves the text unchanged.
        updateText(value as? String ?: text)
    }

    override val currentValue: Any
        get() = text

    override val formValue: String
        get() = text

}
