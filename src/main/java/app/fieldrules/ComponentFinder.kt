/*
 * Contract for picking one validatable field out of a group, or null.
 */
package app.fieldrules

import adform.viewdata.GroupViewData
import app.syi.fielditem.ValidatableFormField

interface ComponentFinder {
    fun find(groupViewData: GroupViewData): ValidatableFormField?
}
