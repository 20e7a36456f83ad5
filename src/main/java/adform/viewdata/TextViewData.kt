/*
 * Holds one text form field's state and its Compose rendering. The current text lives in a mutable
 * state seeded from the initial value. Validation runs the composite validator, then the details
 * data, then the backend check. render chooses a read-only, multi-line or single-line field. The
 * ValidatableFormField members expose the text, the validator and the common view data, and the
 * numeric helpers derive digit limits from range validators.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.ebay.app.syi.adform.ui.dynamicviews.MultiLineTextComposeField
import com.ebay.app.syi.adform.ui.dynamicviews.SingleLineTextField
import com.ebay.app.syi.adform.ui.dynamicviews.ReadOnlyField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.viewmodel.findFirstValue
import validation.BackendValidation
import validation.CompositeValidator
import validation.LengthRangeValidator
import validation.NumberRangeValidator
import validation.RequiredValidator
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField

data class TextViewData(
    val commonViewData: CommonViewData,
    val isDigit: Boolean = false,
    val isUpperCase: Boolean = false,
    val keepTwoDecimalPoints: Boolean = false,
    val isMultiline: Boolean = false,
    val prefix: String? = null,
    val endIcon: Int? = null,
    var isEditable: Boolean = true,
    val detailsData: FormField? = null,
    var tag: String = "",
    val currentValueInit: String,
    var lengthValidationData: LengthValidationData? = null,
    private val validator: CompositeValidator? = null,
    val readOnly: Boolean = false,
    val backendValidation: BackendValidation? = null
) : ValidatableFormField {

    var textState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(currentValueInit))
    /**
     * Initializers run in declaration order: validationMessage reads textState, so this line must
     * stay below it. The message starts as the validation result for the initial value.
     */
    private val messageState: MutableState<String?> = mutableStateOf(validationMessage)

    var message: String?
        get() = messageState.value
        set(value) {
            messageState.value = value
        }

    /**
     * Recomputed against the current text on every read; null when no validator is set.
     */
    val validationMessage: String? get() = validator?.validate(text)

    override val text: String get() = textState.value.text
    override val currentValue: Any? get() = text

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        // readOnly takes precedence over every other case and shows the initial value, not the
        // current text.
        if (readOnly) {
            ReadOnlyField(currentValueInit)
        } else if (backendValidation?.status == VerifyStatus.Verified) {
            // Show the entered value read only once it is verified
            ReadOnlyField(text, backendValidation.buttonTextValid)
        } else if (commonViewData.componentType == "TEXT_AREA") {
            MultiLineTextComposeField(this, eventFlow)
        } else {
            SingleLineTextField(this, eventFlow)
        }
    }

    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        this.render(eventFlow)
    }

    fun setText(value: String) {
        // copy replaces only the text, so the rest of the TextFieldValue, such as the selection,
        // is kept.
        textState.value = textState.value.copy(text = value)
    }

    /**
     * Runs only the first RequiredValidator, if any, on the current text. It returns null when
     * there is no validator or no required rule.
     */
    fun formatText(): String? {
        val rules = validator ?: return null
        val requiredValidator = rules.validators.filterIsInstance<RequiredValidator>().firstOrNull()
        return requiredValidator?.validate(text)
    }

    // ValidatableFormField impl
    override val value: Any? get() = text
    override val viewData: CommonViewData get() = commonViewData
    override val validationRules: CompositeValidator? get() = validator
    /**
     * Numeric fields report their text with surrounding whitespace trimmed.
     */
    override val rawValue: Any? get() = if(isNumeric) text.trim() else text

    override fun setValue2(value: Any?) {
        // A null or non-string value leaves the text unchanged, because the current text is passed
        // back in.
        setText(value as? String ?: text)
    }

    /**
     * The factory stores the input type as componentSubType, so PHONE_NUMBER and PRICE_NUMBER set
     * isDigit but are not numeric here.
     */
    val isNumeric: Boolean
        get() = viewData.componentSubType in listOf("INTEGER", "YEAR")

    val maxLength: Int?
        get() {
            if (isNumeric) {
                val rule = validator?.validators?.filterIsInstance<NumberRangeValidator>()?.firstOrNull()
                // Counts the digits of the range maximum: a max of 2025.0 gives "2025", so 4, and
                // 99.9 truncates to 99, so 2.
                return rule?.let { it.max.toInt().toString().length }
            }
            return null
        }

    val decimalValidation: LengthRangeValidator?
        get() = validator?.validators?.filterIsInstance<LengthRangeValidator>()?.firstOrNull()

    /**
     * Checks the local validators, then the details data's first value, then the backend
     * validation given the focus state. The first non-null message wins, and hasError is set to
     * match without updating message.
     */
    override fun validate(): String? {
        var msg = validationMessage
        if (msg == null) {
            msg = detailsData?.findFirstValue()
        }
        if(msg == null) {
            msg = backendValidation?.getErrorMessage(commonViewData.hasFocus)
        }
        commonViewData.hasError = msg != null
        return msg
    }
}
