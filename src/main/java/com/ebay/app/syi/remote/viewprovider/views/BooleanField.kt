/*
 * Wraps the labelled switch in a view for a checkbox field and keeps the switch, the view data's
 * isChecked value and phone visibility events in step. Each toggle updates local Compose state and
 * the view data. For the showPhoneOnVip field, each toggle also fires a PhoneVisibilityEvent, and
 * a posted task fires the starting value once.
 */
package com.ebay.app.syi.remote.viewprovider.views

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.remote.viewprovider.ViewLayoutHelper
import com.ebay.app.syi.remote.viewprovider.events.EventFlow
import com.ebay.app.syi.remote.viewprovider.events.PhoneVisibilityEvent
import viewdata.CheckboxViewData

class BooleanField(context: Context, booleanViewData: CheckboxViewData, private val eventFlow: EventFlow) : FrameLayout(context) {

    private val padding = 16.dp
    /**
     * A missing label shows as empty text, and a null isChecked starts unchecked.
     */
    private val label = booleanViewData.fieldInfo().label() ?: ""
    private val initialChecked = booleanViewData.isChecked ?: false

    init {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (booleanViewData.fieldInfo().hasMargin()) {
            ViewLayoutHelper.applyMargins(context, layoutParams, padding)
        }
        this.layoutParams = layoutParams

        val view =
            ComposeView(context).apply {
                this@BooleanField.addView(this)
                setContent {
                    // remember keeps the toggled value across recompositions; without it the
                    // switch would snap back to initialChecked.
                    var checkedState by remember { mutableStateOf(initialChecked) }
                    BooleanComposeField(
                        label = label,
                        isChecked = checkedState,
                        onCheckedChange = {
                            checkedState = it
                            booleanViewData.isChecked = it
                            if (booleanViewData.fieldInfo().fieldName() == "showPhoneOnVip") {
                                eventFlow.fireEvent(PhoneVisibilityEvent(it))
                            }
                        },
                    )
                }
            }
        // Publish the initial phone visibility once the view is attached
        view.post {
            if (booleanViewData.fieldInfo().fieldName() == "showPhoneOnVip") {
                // This reads isChecked when the task runs, not initialChecked, so a toggle made
                // before the post runs is reported as it stands.
                eventFlow.fireEvent(PhoneVisibilityEvent(booleanViewData.isChecked ?: false))
            }
        }
    }
}
