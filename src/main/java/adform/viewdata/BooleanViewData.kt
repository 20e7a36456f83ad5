/*
 * Wraps a yes/no form field. The checked flag lives in Compose state seeded from currentValueInit,
 * and the value, setValue2, rawValue and text accessors all read or write that one state. Drawing
 * goes from renderEvent to render, which hands this object and the event flow to BooleanField.
 * validate returns null, so the field never reports an error.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.ui.dynamicviews.BooleanField
import com.ebay.app.syi.adform.ui.events.EventFlow
import org.commonmark.node.Document
import validation.CompositeValidator

data class BooleanViewData(
    val commonViewData: CommonViewData,
    private val currentValueInit: Boolean,
    val leadingIcon: Int?,
    val markdownDocument: Document?,
) : ValidatableFormField {
    /**
     * Held in Compose state so that assigning currentValue recomposes the field that
     * BooleanField draws.
     */
    private val currentValueState = mutableStateOf(currentValueInit)

    override var currentValue: Boolean
        get() = currentValueState.value
        set(value) {
            currentValueState.value = value
        }

    /**
     * Only a checked field yields text; an unchecked field gives null rather than a "No" string.
     */
    override val text: String? get() = if (currentValue) "Yes" else null

    override val viewData: CommonViewData get() = commonViewData
    private var validator: CompositeValidator? = null
    override val validationRules: CompositeValidator?
        get() = validator
    override val rawValue: Boolean get() = currentValue
    override var value: Any?
        get() = currentValue
        set(newValue) {
            // A null or non-Boolean input leaves the flag unchanged, so passing the String "true"
            // keeps whatever was there.
            currentValue = newValue as? Boolean ?: currentValue
        }
    override fun setValue2(value: Any?) {
        this.value = value
    }
    override fun validate(): String? {
        // Booleans are never blocking
        return null
    }

    @Composable
    override fun renderEvent(eventFlow: EventFlow){
        render(eventFlow)
    }
    /**
     * Lint expects Unit-returning composables to have capitalised names, so the check is silenced
     * for the lowercase render.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        BooleanField(this, eventFlow)
    }
}
