/*
 * Holds the state of an add-on form field whose only visible output is a help dialog, shown or
 * hidden through observable Compose state. The field carries no form value: rawValue is always
 * null and setValue2 ignores its input. renderEvent forwards to render, which draws HelpDialog
 * only while isHelpVisible is true.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import app.viewdata.addon.AddOnOptionViewData
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpViewData
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpDialog

data class AddOnModalViewData(
    private val commonViewData: CommonViewData,
    val status: FeatureStatus,
    val addOnType: String,
    val addOnHelp: HelpViewData?,
    val sellingOption: AddOnOptionViewData?,
) : FormField {

    /**
     * Declared in the class body, so it is left out of the data class equals, hashCode and copy; a
     * copied instance starts with the dialog hidden.
     */
    private val helpVisibleState = mutableStateOf(false)

    override val viewData: CommonViewData
        get() = commonViewData

    override val rawValue: Any?
        get() = null


    override fun setValue2(value: Any?) {
        // nop
    }

    /**
     * Reads and writes go through the Compose state, so composables reading this flag recompose
     * when it changes.
     */
    var isHelpVisible: Boolean
        get() = helpVisibleState.value
        set(value) {
            helpVisibleState.value = value
        }

    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        // The dialog shows while isHelpVisible is set; closing it clears the flag.
        if (isHelpVisible) HelpDialog(this)
    }
}
