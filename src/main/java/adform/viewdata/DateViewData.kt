/*
 * Holds a date form field's state for a Compose date picker. The selected Instant lives in Compose
 * state, so writes through selectedDate or setValue2 recompose DatePickerField. The field exposes
 * the Instant as value, its ISO text as rawValue, and a day/month/year string as currentValue,
 * which is also the text that validation checks.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.DatePickerField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import app.syi.fielditem.hasTypedRule
import validation.CompositeValidator
import kotlinx.datetime.Instant

data class DateViewData(
    private val commonViewData: CommonViewData,
    private val selectedDateInit: Instant?,
    private val validator: CompositeValidator?,
    val minDaysFromToday: Int?,
    val maxDaysFromToday: Int?,
    private val readOnly: Boolean,
) : ValidatableFormField {
    override val viewData: CommonViewData
        get() = commonViewData
    override val validationRules: CompositeValidator?
        get() = validator

    /**
     * Seeded once from selectedDateInit, so a data-class copy starts from selectedDateInit rather
     * than from the current selection.
     */
    private val selectedDateState: MutableState<Instant?> = mutableStateOf(selectedDateInit)

    override val value: Instant?
        get() = selectedDate

    override val rawValue: String?
        get() = selectedDate?.toString()

    val formattedDate: String?
        get() {
            return selectedDate?.formatDate()
        }

    val isReadOnly: Boolean
        get() = readOnly

    val isEditable: Boolean
        get() = !hasTypedRule()

    override val currentValue: String?
        get() = formattedDate

    override fun setValue2(value: Any?) {
        // A value that is not an Instant, including null, leaves the current date unchanged.
        selectedDate = (value as? Instant) ?: selectedDate
    }

    var selectedDate: Instant?
        set(value) {
            selectedDateState.value = value
        }
        get() = selectedDateState.value

    @SuppressLint("ComposableNaming")
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        DatePickerField(this, eventFlow)
    }

    override fun validate(): String? {
        // Validates the displayed day/month/year text, or an empty string when no date is chosen,
        // and records the outcome in the shared hasError flag.
        val message = validationRules?.validate(formattedDate.orEmpty())
        viewData.hasError = message != null
        return message
    }
}
