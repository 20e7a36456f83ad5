/*
 * Contract for updating a target field using fields found under the roots.
 */
package app.fieldrules

import app.syi.fielditem.FormField

interface GroupUpdater {
    fun update(roots: List<FormField>, target: FormField)
}
