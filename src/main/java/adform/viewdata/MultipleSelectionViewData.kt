/*
 * Models a multi-select field whose chosen keys are one comma-separated string in Compose state,
 * so MultiSelectionField recomposes when they change. rawValue, value and currentValue all return
 * that string. setValue2 replaces it only with a String, and selectedKeySet splits it into a new
 * set on each read. validate applies only a RequiredValidator found among the validators and
 * passes when the string is non-empty.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.ui.dynamicviews.MultiSelectionField
import com.ebay.app.syi.adform.ui.events.EventFlow
import validation.CompositeValidator
import validation.RequiredValidator

data class MultipleSelectionViewData(
    val commonViewData: CommonViewData,
    val options: List<SelectionOption>,
    private val selectedKeysInit: String?,
    val validator: CompositeValidator?,
    val usedInFeaturePage: Boolean = false,
) : ValidatableFormField {
    private val selectedKeysState = mutableStateOf<String?>(selectedKeysInit)

    var selectedKeys: String?
        get() = selectedKeysState.value
        set(value) {
            selectedKeysState.value = value
        }

    override val viewData: CommonViewData get() = commonViewData
    override val validationRules: CompositeValidator?
        get() = validator
    override val rawValue: String? get() = selectedKeys
    override val currentValue: Any? get() = selectedKeys
    override val value: Any? get() = selectedKeys
    override fun setValue2(newValue: Any?) {
        // A null or non-String argument keeps the current keys, so only an empty String can clear
        // the selection this way.
        selectedKeys = newValue as? String ?: selectedKeys
    }

    /**
     * Returns null when there is no validator or no RequiredValidator. Otherwise it returns the
     * first RequiredValidator's message if the keys are null or empty, and the other validators
     * are not run here.
     */
    override fun validate(): String? {
        // Required validation: at least one key must be selected
        return validator
            ?.validators
            ?.filterIsInstance<RequiredValidator>()
            ?.firstOrNull()
            ?.let { requiredValidator ->
                if(selectedKeys!=null && selectedKeys != "") null
                else requiredValidator.errorMessage
            }
    }

    @Composable
    override fun renderEvent(eventFlow: EventFlow){
        render(eventFlow)
    }
    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        MultiSelectionField(this)
    }
    /**
     * Built anew on each read, so adding to the returned set does not change selectedKeys. Blank
     * pieces are dropped, so "a,,b" gives {a, b}, but entries are not trimmed, so "a, b" gives "a"
     * and " b".
     */
    val selectedKeySet: MutableSet<String>
        get() = selectedKeys?.split(',')?.filter { it.isNotBlank() }?.toMutableSet() ?: mutableSetOf()
}
