/*
 * Looks for a sibling component in the parent group and, only when one is found, lets the updater
 * reshape the current field from it.
 */
package app.fieldrules

import adform.viewdata.GroupViewData
import app.syi.fielditem.FormField

class FieldRule2 internal constructor(private val matcher: ComponentFinder,
                          private val updater: FieldUpdater) {
    fun apply(parent: GroupViewData, current: FormField) {
        val sibling = matcher.find(parent) ?: return
        updater.update(current, sibling)
    }
}
