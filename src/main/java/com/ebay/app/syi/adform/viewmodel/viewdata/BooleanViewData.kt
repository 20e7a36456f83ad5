/*
 * A yes/no form field backed by Compose state and rendered by BooleanField with the event flow;
 * displayText reports it only when the value is true, otherwise null.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.BooleanField
import com.ebay.app.syi.adform.ui.events.EventFlow
import markdown.compose.MarkdownDocument
import validation.FieldValidator
import app.syi.fielditem.CommonViewData
import viewdata.ValueViewData

/**
 * A boolean value field.
 */
internal data class BooleanViewData(
    override val commonViewData: CommonViewData,
    private val currentValueInit: Boolean,
    val leadingIcon: Int?,
    val markdownDocument: MarkdownDocument?,
) : ValueViewData {
    /**
     * Seeded from currentValueInit; because it is declared outside the constructor, data-class
     * equals and copy ignore it, so a copy starts again from currentValueInit.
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
    override val displayText: String?
        get() = if (value) "Yes" else null

    override fun validate(): String? {
        // by default no client side validation
        return null
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) = BooleanField(viewData = this, eventFlow)

    override fun setValue(v: Any?) {
        // Null or non-Boolean input keeps the current value, e.g. setValue("true") changes nothing
        // since the String fails the cast.
        value = v as? Boolean ?: value
    }

}
