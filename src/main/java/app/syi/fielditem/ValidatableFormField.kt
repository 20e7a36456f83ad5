package app.syi.fielditem

import validation.CompositeValidator

/**
 * Interface that defines the contract for any ViewData that needs to be
 * checked for validation
 */
interface ValidatableFormField : FormField {

    /**
     * The value of the field that gets validated and converted to text
     */
    val currentValue: Any?

    /**
     * For fields with validation rules defined, this will return a composed list that will be used
     * to validate a given field
     */
    val validationRules: CompositeValidator?

    /**
     * Convenience getter for the field's value as text
     */
    val text: String?
        get() = currentValue?.toString()

    /**
     * Runs the field's validation.
     *
     * @return the error message of the field, if any.
     */
    fun validate(): String?
}
