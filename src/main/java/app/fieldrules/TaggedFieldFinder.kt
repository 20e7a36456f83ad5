/*
 * Finds the text field with a given tag in a group and returns it only when it has just gone from
 * enabled to disabled while modified.
 */
package app.fieldrules

import adform.viewdata.GroupViewData
import adform.viewdata.TextViewData
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.viewmodel.findFirstOfType

class TaggedFieldFinder(
    private val tag: String
) : ComponentFinder {

    /**
     * Enabled state from the previous call; it starts false, so the first call never returns a
     * field.
     */
    private var previousEnabled = false

    override fun find(
        groupViewData: GroupViewData
    ): ValidatableFormField? {
        val textField = findFirstOfType(TextViewData::class, groupViewData) { it.tag == tag } ?: return null
        val isEnabled = textField.viewData.isEnabled()
        // Reported only on the call where the field stops being enabled
        val isEdited =
            previousEnabled && !isEnabled && textField.viewData.isModified()
        previousEnabled = isEnabled
        return if (isEdited) textField else null
    }
}
