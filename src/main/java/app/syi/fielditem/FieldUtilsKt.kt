/*
 * Helpers that summarise, inspect and validate form fields.
 */
package app.syi.fielditem

import validation.RequiredValidator

/**
 * Null unless a label exists and the field's text is non-empty; for example, label Size with text
 * 10 gives "Size = 10".
 */
fun FormField.describeField(): String? =
    viewData.label?.let { label ->
        (this as? ValidatableFormField)?.text?.takeIf { it.isNotEmpty() }?.let { text ->
            label + " = " + text
        }
    }

fun ValidatableFormField.hasTypedRule(): Boolean =
    validationRules?.validators
        ?.filterIsInstance<RequiredValidator>()
        ?.firstOrNull() != null

fun FormField.validateField() =
    (this as? ValidatableFormField)?.validate()
