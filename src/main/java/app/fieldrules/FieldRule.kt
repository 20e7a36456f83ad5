/*
 * Contract for computing a field's visibility result from the form roots.
 */
package app.fieldrules

import app.syi.fielditem.FormField

interface FieldRule {
    fun evaluate(roots: List<FormField>): UpdateResult?
}
