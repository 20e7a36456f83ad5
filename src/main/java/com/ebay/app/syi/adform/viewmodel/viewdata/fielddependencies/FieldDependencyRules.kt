package com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies

import app.component.Constraint
import app.component.toConstraintAttributes
import app.component.DependencyField
import app.fieldrules.FieldRule
import app.fieldrules.NonEmptyRule
import app.fieldrules.TextLengthRule
import app.fieldrules.ValueMatchRule

/**
 * Converts the current `DependencyField` instance into a `FieldRule` based on its attributes.
 *
 * This function determines the appropriate `FieldRule` by evaluating the `fieldName`,
 * `constraintType`, and `constraintAttributes` of the `DependencyField`.
 *
 */
fun DependencyField.toRule(): FieldRule? {
    // A rule cannot be built without a field name, so the dependency is dropped.
    if (fieldName == null) return null
    // A missing or unrecognised constraint type yields no rule rather than a default.
    val type = UpdateType.fromValue(constraint?.constraintType) ?: return null
    return constraint?.let {
        when (type) {
            UpdateType.EQUALS, UpdateType.CONTAINS -> {
                createPatternRule(it, fieldName, type)
            }

            UpdateType.LENGTH_RANGE -> {
                val rawAttributes = it.constraintAttributes
                val attributes = if (rawAttributes != null) {
                    rawAttributes.toConstraintAttributes()
                } else {
                    null
                }
                if (attributes == null) {
                    null
                } else {
                    // A bound that does not parse, such as "10a", becomes null and counts as
                    // absent.
                    val maxLength = attributes.max?.toIntOrNull()
                    val minLength = attributes.min?.toIntOrNull()
                    // A length rule needs at least one parseable bound
                    if (maxLength == null && minLength == null) {
                        null
                    } else {
                        // Either bound may be null here; max is passed before min.
                        TextLengthRule(fieldName, maxLength, minLength)
                    }
                }
            }

            UpdateType.REQUIRED -> {
                // REQUIRED reads no attributes, so it builds a rule whenever the constraint itself
                // is present.
                NonEmptyRule(fieldName)
            }
        }
    }
}


/**
 * Creates a ValueMatchRule based on the provided constraint attributes.
 *
 * @param constraint The constraint whose attributes hold the values to match.
 * @param fieldName The name of the field to apply logic to.
 */
private fun DependencyField.createPatternRule(
    constraint: Constraint,
    fieldName: String,
    updateType: UpdateType
): ValueMatchRule? {
    // Missing raw attributes, a failed parse or absent values each yield no rule.
    val rawAttributes = constraint.constraintAttributes ?: return null
    val attributes = rawAttributes.toConstraintAttributes() ?: return null
    val patterns = attributes.values ?: return null
    // Labels are optional and passed on as null when absent.
    val labelMap = dependentAttributes?.label
    return ValueMatchRule(fieldName, patterns, labelMap, updateType)
}
