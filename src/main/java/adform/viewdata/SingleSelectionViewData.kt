/*
 * Holds a single-choice field whose selected key and search text live in Compose state, while its
 * options come from a MutableState supplied by the caller. The selected option is found by a
 * case-insensitive key match, so a key missing from the options leaves text null and fails the
 * required check. Rendering chooses between read-only text, a button group, and a regular or large
 * dropdown, based on the flags, the subtype and the option count.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.DropdownSelectionField
import com.ebay.app.syi.adform.ui.dynamicviews.InlineSelectionComposeField
import com.ebay.app.syi.adform.ui.dynamicviews.LargeDropdownSelectionField
import com.ebay.app.syi.adform.ui.dynamicviews.ReadOnlyField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import validation.CompositeValidator
import validation.RequiredValidator

/**
 * The generated equals and hashCode only cover the constructor properties, so the selected key and
 * search query are not part of equality.
 */
data class SingleSelectionViewData(
    private val commonViewData: CommonViewData,
    val optionsState: MutableState<List<SelectionOption>>,
    private val selectedKeyInit: String?,
    val validator: CompositeValidator?,
    val usedInFeaturePage: Boolean = false,
    val readOnly: Boolean = false,
) : ValidatableFormField {
    override val viewData: CommonViewData
        get() = commonViewData
    override val validationRules: CompositeValidator?
        get() = validator

    val key: String?
        get() = selectedKey

    override fun setValue2(value: Any?) {
        // Non-string values, including null, keep the current selection, so this setter cannot
        // clear it.
        selectedKey = (value as? String ?: selectedKey)
    }

    override val rawValue: Any?
        get() = selectedKey
    override val currentValue: Any?
        get() = selectedKey
    override val text: String?
        get() = selectedOption?.value

    val selectedOption: SelectionOption?
        get() = options.find { it.key.lowercase() == selectedKey?.lowercase() }

    private val selectedKeyState = mutableStateOf(selectedKeyInit)
    var selectedKey: String?
        get() = selectedKeyState.value
        set(value) {
            selectedKeyState.value = value
        }

    fun selectOption(key: String) {
        // Choosing the already selected key again clears it only on an optional field outside the
        // feature page. For example, with "red" selected on such a field, selectOption("red")
        // gives null and selectOption("blue") gives "blue".
        selectedKey = if ((isRequired || usedInFeaturePage) || selectedKey != key) {
            key
        } else {
            null
        }
    }

    private val searchQueryState = mutableStateOf("")

    var searchQuery: String
        get() = searchQueryState.value
        set(value) {
            searchQueryState.value = value
        }

    val options: List<SelectionOption>
        get() = optionsState.value
    val filteredOptions: List<SelectionOption>
        get() {
            // A non-empty query keeps options whose value contains it, ignoring case. If none
            // match, it falls back to options keyed "other" in any case, which may also be empty.
            return if (searchQuery.isNotEmpty()) {
                options.filter {
                    it.value.contains(searchQuery, ignoreCase = true)
                }.ifEmpty {
                    options.filter {
                        it.key.compareTo("other", ignoreCase = true) == 0
                    }
                }
            } else {
                options
            }
        }

    val isRequired: Boolean
        get() {
            // A field counts as required only if the composite contains a RequiredValidator; other
            // validator types don't count.
            return validator?.validators?.filterIsInstance<RequiredValidator>()?.firstOrNull() != null
        }

    override fun validate(): String? {
        // Only the first RequiredValidator is used; without one, this returns null and leaves
        // hasError untouched.
        return validator?.validators?.filterIsInstance<RequiredValidator>()?.firstOrNull()
            ?.let { requiredValidator ->
                (if (selectedOption == null) requiredValidator.errorMessage else null).also {
                    commonViewData.hasError = it != null
                }
            }
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        // Subtypes other than the two below render nothing.
        when {
            // readOnly takes precedence over the subtype, and a missing selection shows an empty
            // string.
            readOnly -> ReadOnlyField(text ?: "")
            commonViewData.componentSubType == "BUTTON_GROUP_FIELD" -> {
                InlineSelectionComposeField(selectionViewData = this, eventFlow = eventFlow)
            }

            commonViewData.componentSubType == "DROPDOWN_FIELD" -> {
                // Longer option lists get the large dropdown
                if (options.size < 11) {
                    // For example, 10 options use the regular dropdown and 11 switch to the large
                    // one.
                    DropdownSelectionField(dropdownTextViewData = this, eventFlow = eventFlow)
                } else {
                    LargeDropdownSelectionField(dropdownTextViewData = this, eventFlow = eventFlow)
                }
            }

            else -> {}
        }
    }
}
