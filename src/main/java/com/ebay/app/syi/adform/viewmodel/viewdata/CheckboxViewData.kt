/*
 * A checkbox form field holding a Boolean in Compose state, rendered by CheckboxField, which is
 * not given the event flow; it has no validator and validate always returns null.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.CheckboxField
import com.ebay.app.syi.adform.ui.events.EventFlow
import validation.FieldValidator
import app.syi.fielditem.CommonViewData
import viewdata.ValueViewData

/**
 * A checkbox field
 */
internal data class CheckboxViewData(
    override val commonViewData: CommonViewData,
    private val currentValueInit: Boolean,
) : ValueViewData {
    /**
     * Declared outside the constructor, so data-class equals and copy ignore it; a copy restarts
     * from currentValueInit.
     */
    private val currentValue: MutableState<Boolean> = mutableStateOf(currentValueInit)

    override var value: Boolean
        get() = currentValue.value
        set(value) {
            currentValue.value = value
        }

    override val controlValue: FieldValidator? = null
    override val valueAsObject: Boolean
        get() = value

    override fun validate(): String? {
        // by default no client side validation
        return null
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) = CheckboxField(viewData = this)

    override fun setValue(v: Any?) {
        // Null or non-Boolean input is ignored and the current value stays.
        value = v as? Boolean ?: value
    }
}
