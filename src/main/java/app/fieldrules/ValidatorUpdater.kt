/*
 * Shows the target field only when the source field holds a String that the validator accepts.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import validation.Validator

internal class ValidatorUpdater(private val validator: Validator) : FieldUpdater {
    override fun update(target: FormField, source: ValidatableFormField?) {
        // A missing source or a non-String value hides the target at once.
        val sourceValue: String = (source?.value as? String) ?: run {
            target.viewData.isVisible = false
            return
        }

        // A null result from validate counts as no error.
        val isValid = validator.validate(sourceValue) == null

        target.viewData.isVisible = isValid
    }

}
