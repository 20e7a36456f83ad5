/*
 * Turns a dependency field into a field rule that pairs a finder tagged with the field name and a
 * validator built from its constraint. It returns null when the name, the constraint or the mapped
 * constraint is missing.
 */
package app.component

import app.fieldrules.FieldRule2
import app.fieldrules.TaggedFieldFinder
import app.fieldrules.ValidatorUpdater
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper

fun DependencyField.toComponentView(): FieldRule2? {

    val fieldName = this.fieldName ?: return null
    val fieldFinder = TaggedFieldFinder(fieldName)
    // The constraint is mapped with an empty error message
    val constraint = this.constraint?.copy(errorMessage = "")
    constraint?.let {
        ConstraintMapper.toConstraint(constraint)?.let { constraintWrapper ->
            val updater = ValidatorUpdater(constraintWrapper)
            return FieldRule2(fieldFinder, updater)
        }
    }

    return null
}
