package adform.viewdata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ebay.app.syi.adform.ui.dynamicviews.MultipleTextInputField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import validation.CompositeValidator
import validation.DistinctValuesValidator
import validation.LengthRangeValidator
import validation.Validator
import validation.isValid

/**
 * View data for MultipleTextInput component — a list of text inputs where each
 * item can be edited or cleared independently.
 *
 * Each element in [items] is edited independently in the UI.
 *
 * Used for: pet microchip number (multiple pets).
 */
class MultipleTextInputViewData(
    private val commonViewData: CommonViewData,
    /**
     * Observable list of individual text items.
     */
    val items: SnapshotStateList<String>,
    private val validator: CompositeValidator? = null,
    val contentValidator: Validator? = null,
    private var focusOnLastItem: Boolean = false
) : ValidatableFormField {

    /**
     * Validates one character as a one-character string, so rules that need the whole item are not
     * applied here; the result with no content validator depends on isValid.
     */
    fun isValidChar(c: Char) = contentValidator.isValid(c.toString())

    /**
     * Only the first DistinctValuesValidator in the composite is used; both lookups give null when
     * there is no composite validator.
     */
    private fun findFirstRule(): DistinctValuesValidator? = validator?.validators?.filterIsInstance<DistinctValuesValidator>()?.firstOrNull()
    private fun findMaxLengthRule(): LengthRangeValidator? = validator?.validators?.filterIsInstance<LengthRangeValidator>()?.firstOrNull()

    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        MultipleTextInputField(this, eventFlow)
    }

    /** The underlying common view data (label, hint, error state, etc.). */
    override val viewData: CommonViewData get() = commonViewData

    /** The validation rules applied to the items of this form field. */
    override val validationRules: CompositeValidator? get() = validator

    /**
     * Value as comma-separated string of the non-empty items.
     */
    override val currentValue: String
        get() = items.filter { it.isNotEmpty() }.joinToString(",")

    /**
     * Raw value as comma-separated string of the trimmed, non-empty items.
     */
    override val rawValue: String
        get() = items.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",") 

    /**
     * A copy of the items that keeps empty entries, unlike value2 and rawValue.
     */
    override val value: List<String>
        get() = items.toList()
    /**
     * Replaces the items with the strings of [value] when it is a non-empty list.
     */
    override fun setValue2(value: Any?) {
        // Non-String elements are dropped, not converted, so a list holding only non-strings
        // leaves the items unchanged.
        val list = (value as? List<*>)?.filterIsInstance<String>()
        // Null, non-list or empty input keeps the current items, so this never empties the field.
        if (list.isNullOrEmpty()) {
            return
        }
        // Replaces the contents in place so anything observing this SnapshotStateList sees the new
        // items.
        items.clear()
        items.addAll(list)
    }

    /** Replace the item at [index] with [content]. */
    fun setItem(index: Int, content: String) {
        // Index must be in 0 until items.size, otherwise the list throws
        // IndexOutOfBoundsException.
        items[index] = content
    }

    /**
     * Falls back to 15 when the composite has no LengthRangeValidator, e.g. a field with no
     * constraints allows 15 characters per item.
     */
    private fun findMaxLength(): Int = findMaxLengthRule()?.max ?: 15

    fun getMaxLength(): Int = findMaxLength()

    /**
     * Always false while focusOnLastItem is off; when on, only the last index matches, e.g. three
     * items gives true for index 2 only.
     */
    fun isLastItem(index: Int): Boolean =  if(!focusOnLastItem) false else  index == items.size - 1

    fun setFocusOnLastItem(focus:Boolean){
        focusOnLastItem = focus
    }

    fun clearItem(index: Int){
        // Keeps the slot as an empty string: value still lists it, value2 and rawValue skip it.
        items[index] = ""
    }
    /**
     * Validates each item against the field's validator.
     * Returns the first error message found; if all items are valid, returns the
     * duplicate-items error when the non-empty items hold duplicates, or null otherwise.
     */
    private fun firstItemError(): String? =
        items.firstNotNullOfOrNull { validateItem(it) }
            ?: findFirstRule()?.takeIf { _ -> items.filter { it.isNotEmpty() }.let { filled -> filled.distinct().size != filled.size } }?.errorMessage

    /**
     * Validates a single item against all the rules.
     * Returns the error of the first rule that is not satisfied, or null if all the rules are satisfied.
     *
     * @param item the string to validate.
     * @return error message as a string, or null if the string is valid.
     */
    fun validateItem(item: String): String? {
        // Null when no composite validator is set, so every item passes.
        return validator?.validate(item)
    }

    override fun validate(): String? {

        // The error flag is rewritten on every call, so a passing run clears an earlier error;
        // duplicates are compared untrimmed, so " a" and "a" differ.
        return firstItemError().also {
            viewData.hasError = it != null
        }
    }
}
