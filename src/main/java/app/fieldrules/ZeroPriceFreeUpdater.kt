/*
 * Switches a pricing selection from FIXED to its FREE option when the read-only price source holds
 * "0.00", then clears the price text.
 */
package app.fieldrules

import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField

class ZeroPriceFreeUpdater : FieldUpdater {

    override fun update(
        target: FormField,
        source: ValidatableFormField?
    ) {
        // The source must be the price text field and the target the selection, or nothing
        // happens.
        val priceViewData = source as? TextViewData ?: return
        val singleSelectionViewData = target as? SingleSelectionViewData ?: return
        if (priceViewData.value as? String == "0.00" && singleSelectionViewData.selectedKey == "FIXED" && priceViewData.readOnly) {
            // Without a FREE option nothing changes.
            val freeOption = singleSelectionViewData.options.find { it.key == "FREE" } ?: return
            singleSelectionViewData.selectedKey = freeOption.key
            priceViewData.setText("")
        }
    }
}
