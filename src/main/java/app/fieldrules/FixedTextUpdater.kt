/*
 * While a Boolean source is true, locks a text target and fills it with a fixed value; otherwise
 * it unlocks the target.
 */
package app.fieldrules

import adform.viewdata.TextViewData
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField

class FixedTextUpdater(
    private val fixedValue: String
) : FieldUpdater {

    override fun update(
        target: FormField,
        source: ValidatableFormField?
    ) {
        val textViewData = (target as? TextViewData) ?: return
        val isVisible = source?.value as? Boolean ?: false
        textViewData.isEditable = !isVisible
        if (isVisible) {
            textViewData.setText(fixedValue)
        } else if (textViewData.text == fixedValue) {
            textViewData.setText("")
        }
    }
}
