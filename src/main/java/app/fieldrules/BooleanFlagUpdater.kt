/*
 * Sets the target's visibility from a Boolean source value; a null or non-Boolean value leaves
 * visibility unchanged.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField

class BooleanFlagUpdater : FieldUpdater {

    override fun update(
        target: FormField,
        source: ValidatableFormField?
    ) {
        val flag = source?.value as? Boolean ?: return
        target.viewData.isVisible = flag
    }
}
