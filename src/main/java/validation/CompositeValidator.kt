/*
 * Combines several validators into one and reports the first failing message, or null.
 */
package validation

class CompositeValidator(val validators: List<Validator>) : Validator {
    override fun validate(text: String): String? {
        return validators.validateAll(text)
    }
}
