/*
 * Strategy that changes a target field from an optional source field.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField

internal interface FieldUpdater {
    fun update(target: FormField, source: ValidatableFormField?)
}
