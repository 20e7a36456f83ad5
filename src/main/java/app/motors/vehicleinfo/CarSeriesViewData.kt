/*
 * Holds the state of a car-series form field and renders it through CarSeriesField. The option
 * list and the selected id live in Compose mutable state, so any composable that reads them
 * recomposes when either is set. The selection starts from the initial id given to the
 * constructor. The field's text is looked up in the list by the selected id. Validation applies
 * only the required rule to that id and records the result in the shared common view data.
 */
package app.motors.vehicleinfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.fieldrules.FieldRule
import carseries.CarSeriesField
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.ui.events.EventFlow
import validation.CompositeValidator
import validation.RequiredValidator

data class CarSeriesViewData(
    private val vehicleInfoListState: MutableState<List<CarSeriesOption>>,
    private val selectedOptionIdInit: String?,
    private val commonViewData: CommonViewData,
    val validator: CompositeValidator?,
    private val globalVisibleUpdater: FieldRule?
) : ValidatableFormField {
    override val viewData: CommonViewData
        get() = commonViewData

    var vehicleInfoList: List<CarSeriesOption>
        get() = vehicleInfoListState.value
        set(value) {
            vehicleInfoListState.value = value
        }

    /**
     * Seeded once from selectedOptionIdInit when the object is built. Later changes go through
     * selectedOptionId.
     */
    private val selectedOptionState = mutableStateOf(selectedOptionIdInit)

    var selectedOptionId: String?
        get() = selectedOptionState.value
        set(value) {
            selectedOptionState.value = value
        }

    override val currentValue: Any?
        get() = selectedOptionId

    override fun setValue2(value: Any?) {
        // Non-string values, including null, keep the current selection, so setValue2 cannot
        // clear it.
        selectedOptionId = value as? String ?: selectedOptionId
    }

    /**
     * This is null when nothing is selected or the selected id is not yet in the list, for example
     * before the options are loaded.
     */
    override val text: String?
        get() = vehicleInfoList.firstOrNull { it.id == selectedOptionId }?.title

    override val validationRules: CompositeValidator?
        get() = validator
    override val rawValue: Any?
        get() = selectedOptionId

    fun hasNoSelection() = selectedOptionId.isNullOrBlank()

    @Composable
    override fun renderEvent(event: EventFlow) {
        render(event)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        CarSeriesField(
            carSeriesViewData = this,
            eventFlow = eventFlow
        )
    }

    override fun validate(): String? {
        // Only the required rule is checked; with none, validation passes and hasError is left
        // unchanged.
        val requiredValidation =
            validationRules?.validators?.filterIsInstance<RequiredValidator>()?.firstOrNull()
                ?: return null

        // A null selection is checked as an empty string, so the required rule treats it as
        // missing.
        val error = requiredValidation.validate(text = selectedOptionId ?: "")
        commonViewData.hasError = error != null
        return error
    }
}
