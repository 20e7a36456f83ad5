/*
 * Shows the target field only when the source field's String value appears in the allowed list.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField

internal class VisibleValuesUpdater(private val visibleValues: List<String>) : FieldUpdater {
    override fun update(target: FormField, source: ValidatableFormField?) {
        // A missing source or a non-String value becomes null here before the lookup.
        val sourceValue: String? = source?.value as? String
        target.viewData.isVisible = visibleValues.contains(sourceValue)
    }

}
