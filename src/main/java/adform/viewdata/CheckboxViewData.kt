package adform.viewdata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.CheckboxField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import validation.CompositeValidator

/**
 * View data for a boolean checkbox form field.
 *
 * Renders as [CheckboxField].
 *
 * @param commonViewData Shared field properties.
 * @param currentValueInit Initial checked state.
 */
data class CheckboxViewData(
    private val commonViewData: CommonViewData,
    private val currentValueInit: Boolean
) : ValidatableFormField {
    /**
     * Nothing in this class assigns it, so validationRules stays null.
     */
    private var validator: CompositeValidator? = null

    /**
     * The underlying common view data (label, hint, error state, etc.).
     * Satisfies [ValidatableFormField.viewData] contract.
     */
    override val viewData: CommonViewData get() = commonViewData

    /**
     * Validation rules. Always null for checkboxes.
     */
    override val validationRules: CompositeValidator? get() = validator

    /**
     * Current checked state as [Boolean].
     */
    val value2: Boolean get() = currentValue

    /**
     * @return always null — checkbox state is always valid; the user may leave it unchecked.
     */
    override fun validate(): String? = null

    /**
     * Raw value.
     */
    override val rawValue: Boolean get() = value2

    /**
     * Created once from currentValueInit; as a data class, equals and copy use only constructor
     * values, so copy() starts from currentValueInit and instances differing only in checked state
     * compare equal.
     */
    private val valueState = mutableStateOf(currentValueInit)
    /**
     * Current checked state, seeded from [currentValueInit].
     */
    override val currentValue: Boolean get() = valueState.value

    /** Sets the checked state when [value] is a [Boolean]; other values are ignored. */
    override fun setValue2(value: Any?) {
        // Non-Boolean or null input writes the current value back, leaving the state unchanged.
        setCurrentValue(value as? Boolean ?: currentValue)
    }

    /**
     * Updates the checked state.
     *
     * @param newValue The new checked state.
     */
    fun setCurrentValue(newValue: Boolean) {
        // Writing snapshot state recomposes readers of currentValue.
        valueState.value = newValue
    }

    /**
     * Renders this checkbox field via [CheckboxField].
     */
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        CheckboxField(this)
    }
}
