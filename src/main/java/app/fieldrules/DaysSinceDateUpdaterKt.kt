/*
 * Builds a DaysSinceDateUpdater from a DependencyField whose constraint type is DAYS_SINCE_DATE,
 * returning null whenever the field name, constraint, attributes or offset are missing or not
 * whole numbers.
 */
package app.fieldrules

import app.component.DependencyField
import app.component.toConstraintAttributes

fun DependencyField.create(): GroupUpdater? {
    val fieldName = fieldName ?: return null
    val constraint = constraint ?: return null
    if (constraint.constraintType != "DAYS_SINCE_DATE") return null
    val attrs = constraint.constraintAttributes?.toConstraintAttributes() ?: return null
    val min = attrs.min?.toIntOrNull() ?: return null
    val max = attrs.max?.toIntOrNull() ?: return null
    // The offset comes from the dependent attributes' "offset" entry, not from the constraint.
    val offset = dependentAttributes?.value?.get("offset")?.toIntOrNull() ?: return null
    return DaysSinceDateUpdater(
        sourceComponentName = fieldName,
        startDayFromToday = min,
        endDayFromToday = max,
        offsetFromSource = offset
    )
}
