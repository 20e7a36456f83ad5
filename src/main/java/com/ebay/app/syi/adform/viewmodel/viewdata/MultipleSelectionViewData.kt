/*
 * Tracks a multi-select field's chosen options as one comma-separated key string held in Compose
 * state, so renderMultiSelectionField recomposes when it changes. updateSelectedKeys and
 * updateCurrentValue replace that string, and getSelectedKeySet parses it into keys. currentValue
 * and formValue return the raw string unchanged.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.ebay.app.syi.adform.ui.dynamicviews.renderMultiSelectionField
import com.ebay.app.syi.adform.ui.events.EventFlow

import formdata.CommonViewData
import formdata.ValueViewData
import validation.FieldValidator
import validation.FormatRule

internal data class MultipleSelectionViewData(override val commonViewData: CommonViewData,
                                val options: List<SelectionOption>,
                                private val selectedKeysInit: String?, // comma separated list of selected keys
                                override val validator: FieldValidator?,
                                private val usedInFeaturePage: Boolean = false) : ValueViewData {

    /**
     * Null and empty both mean nothing is selected, and validate treats them the same way.
     */
    private val selectedKeysState: MutableState<String?> = mutableStateOf(selectedKeysInit)

    fun updateSelectedKeys(newValueKeys: String?) {
        selectedKeysState.value = newValueKeys
    }

    fun getSelectedKeys(): String? = selectedKeysState.value

    /**
     * Blank entries are dropped and duplicates collapse, so "a,,b,a" gives {a, b}, while null
     * gives an empty set.
     */
    fun getSelectedKeySet(): Set<String> {
        return getSelectedKeys()?.split(',')
            ?.filter { it.isNotBlank() }
            ?.toSet()
            ?: mutableSetOf()
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        renderMultiSelectionField(viewData = this)
    }

    /**
     * Only the first FormatRule in the validator's rules is used. Its message is returned only
     * when the key string is null or empty, so a string such as "," counts as a selection here.
     * This method does not touch the error flag on commonViewData.
     */
    override fun validate(): String? {
        // Mark no selection as mandatory
        return validator?.rules
            ?.filterIsInstance<FormatRule>()
            ?.firstOrNull()
            ?.takeIf { getSelectedKeys().isNullOrEmpty() }
            ?.errorMessage
    }

    override val currentValue: String?
        get() = getSelectedKeys()

    override val formValue: String?
        get() = currentValue

    override fun updateCurrentValue(value: Any?) {
        // A null or non-String value keeps the current keys, so null here cannot clear the
        // selection; updateSelectedKeys(null) does.
        updateSelectedKeys(value as? String ?: getSelectedKeys())
    }

}
