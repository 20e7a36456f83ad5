/*
 * Holds a text form field whose value lives in Compose mutable state, so writes through
 * setCurrentValue or setValue2 recompose the LabelField that renders it. Validation runs the
 * optional composite validator on the text and records the outcome on the shared common data.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.ebay.app.syi.adform.ui.dynamicviews.LabelField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import validation.CompositeValidator

class LabelViewData(
    private val commonViewData: CommonViewData,
    val validator: CompositeValidator?,
    val startIcon: Int?,
    val endIcon: Int?,
    currentValueInit: String,
    var tag: String
) : ValidatableFormField {
    override val viewData: CommonViewData
        get() = commonViewData
    override val validationRules: CompositeValidator?
        get() = validator

    /**
     * Only the text of this TextFieldValue is ever read; it starts from currentValueInit.
     */
    private val currentValueState = mutableStateOf(TextFieldValue(currentValueInit))
    override val currentValue: String
        get() {
            return currentValueState.value.text
        }

    fun setCurrentValue(value: String) {
        // copy replaces the text while keeping the value's other fields, such as the selection.
        currentValueState.value = currentValueState.value.copy(text = value)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        LabelField(labelViewData = this, eventFlow = eventFlow)
    }

    override fun validate(): String? {
        // A null result means the text is valid or there is no validator, and in both cases
        // hasError is set to false.
        return validator?.validate(currentValue).also {
            commonViewData.hasError = it != null
        }
    }

    override val rawValue: Any?
        get() = currentValue
    /**
     * key returns the same text as currentValue, not a separate identifier.
     */
    val key: String?
        get() = currentValue

    override fun setValue2(value: Any?) {
        // Non-string values, including null, leave the current text unchanged.
        setCurrentValue(value as? String ?: currentValue)
    }
}
