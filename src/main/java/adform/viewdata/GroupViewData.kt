/*
 * Wraps a list of child form fields that GroupField renders together; the group itself yields a
 * value only when its component type is PRICE_FIELD.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.group.GroupField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField

data class GroupViewData(
    val children: List<FormField>,
    private val commonViewData: CommonViewData,
) : FormField {
    override val viewData: CommonViewData
        get() = commonViewData

    /**
     * toPriceValue receives the whole group, so the price value comes from the group rather than
     * from a single field; every other component type reports null.
     */
    override val rawValue: Any? get() =
        when (viewData.componentType) {
            "PRICE_FIELD" -> toPriceValue(this)
            else -> null
        }

    override fun setValue2(value: Any?) {
        // We don't use this value to update group
    }

    /**
     * Compose state that starts at null, is written only through selectedValue and is independent
     * of setValue2.
     */
    private val selectedValueState: MutableState<String?> = mutableStateOf(null)

    var selectedValue: String?
        set(value) {
            selectedValueState.value = value
        }
        get() = selectedValueState.value

    @SuppressLint("ComposableNaming")
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        GroupField(this, eventFlow)
    }
}
