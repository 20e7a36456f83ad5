/*
 * Holds the state of one text input in a dynamic form and chooses how it is drawn: as a read-only
 * label, as a verified read-only field, as a multi-line area or as a single-line field. Typed text
 * lives in Compose mutable state seeded from currentValueInit. The validation result, the format
 * rule and the numeric length limit are all derived from the validator's rules applied to that
 * current text. validate checks the sources of error in priority order and records the outcome on
 * commonViewData.hasError.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.ebay.app.syi.adform.ui.dynamicviews.multiLineTextField
import com.ebay.app.syi.adform.ui.dynamicviews.readOnlyField
import com.ebay.app.syi.adform.ui.dynamicviews.singleLineTextField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.viewmodel.validationMessage
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus
import app.syi.fielditem.CommonViewData
import formdata.ValueViewData
import formdata.ViewData
import validation.BackendValidation
import validation.FieldValidator
import validation.FormatRule
import validation.FormatValidation
import validation.MaxLengthRule

data class TextViewData(override val commonViewData: CommonViewData,
                        val isDigit: Boolean = false,
                        val isUpperCase : Boolean = false,
                        val keepTwoDecimalPoints : Boolean = false,
                        val isMultiline : Boolean = false,
                        val prefix : String? = null,
                        val endIcon : Int? = null,
                        var isEditable: Boolean = true,
                        val detailsData: ViewData? = null,
                        var tag: String = "",
                        val currentValueInit: String,
                        var lengthValidationData: LengthValidationData? = null,
                        override val validator: FieldValidator? = null,
                        val readOnly: Boolean = false,
                        val backendValidation: BackendValidation? = null
) : ValueViewData {

    /**
     * Compose state, so edits recompose the field. setText replaces only the text inside the held
     * TextFieldValue.
     */
    var textState = mutableStateOf(TextFieldValue(text = this.currentValueInit))
    val text get() = textState.value.text

    /**
     * A valueType of INTEGER or YEAR marks the field numeric, which changes both value and
     * maxLength.
     */
    val isNumeric get() = listOf("INTEGER", "YEAR").contains(commonViewData.valueType)
    val validatorResult get() = validator?.validate(text)
    val formatValidation get() = validator?.rules?.filterIsInstance<FormatValidation>()?.firstOrNull()
    /**
     * Only numeric fields get a character limit, taken as the digit count of the first
     * MaxLengthRule's limit. For example, a limit of 9999 gives 4. Non-numeric fields give null.
     */
    val maxLength get() = if(isNumeric) validator?.rules?.filterIsInstance<MaxLengthRule>()?.firstOrNull()?.limit?.toInt()?.toString()?.length else null

    @Composable
    override fun render2(eventFlow: EventFlow) {
        render(eventFlow = eventFlow)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow){
        // The order matters: readOnly wins over a verified backend state, which wins over the
        // display type.
        if (readOnly){
            readOnlyField(label = currentValueInit)
        } else  if (backendValidation?.status == VerifyStatus.Verified) {
            readOnlyField(label = text, subtext = backendValidation.message)
        } else if (commonViewData.displayType == "TEXT_AREA") {
            multiLineTextField(viewData = this, eventFlow = eventFlow)
        } else {
            singleLineTextField(viewData = this, eventFlow = eventFlow)
        }
    }

    override val rawValue: Any?
        get() = text

    // Numeric fields report their value as a number, others as the raw text
    override var value: Any?
        get() = if (isNumeric) text.toIntOrNull() else text
        set(value) {
            // Non-string values are ignored, and the current text is kept.
            setText((value as? String) ?: text)
        }

    fun setText(value: String){
        textState.value = textState.value.copy(text = value)
    }

    override fun validate(): String? {
        // The first non-null message wins: the local validator result, then the details data
        // message, then the backend error for this field name.
        return (validatorResult ?: (detailsData?.validationMessage()) ?: (backendValidation?.errorFor(commonViewData.fieldName)))
                .also {
                    commonViewData.hasError = it != null
                }
    }

    fun applyFormatRule(): String? {
        return validator?.rules?.filterIsInstance<FormatRule>()?.firstOrNull()?.format(text)
    }

    /**
     * This is seeded once with the validation result at construction, and afterwards it changes
     * only through setDisplayedValue.
     */
    private val displayedValue = mutableStateOf(validatorResult)
    fun setDisplayedValue(s: String?) {
        displayedValue.value = s
    }
    fun getDisplayedValue() = displayedValue.value
}
