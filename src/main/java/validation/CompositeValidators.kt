/*
 * Helpers that run a list of validators and insert a validator into a CompositeValidator.
 */
package validation

/**
 * Calls every validator even after one fails, then returns only the first message; an empty list
 * returns null.
 */
fun List<Validator>.validateAll(text: String): String? {
    val errorMessages = mutableListOf<String>()
    forEach { validator ->
        validator.validate(text)?.let {
            errorMessages.add(it)
        }
    }
    return errorMessages.firstOrNull()
}

/**
 * Inserts the new validator right after the first RequiredValidator, or at the front if there is
 * none, so [Required, Max] plus X gives [Required, X, Max]. A null receiver gives a list holding
 * only X, and the receiver's own list is never changed.
 */
fun CompositeValidator?.withValidatorAfterRequired(validator: Validator): CompositeValidator {
    val current = this?.validators ?: emptyList()
    val requiredIndex = current.indexOfFirst { existingValidator -> existingValidator is RequiredValidator }
    val insertAt = if (requiredIndex >= 0) requiredIndex + 1 else 0
    val newValidators = current.toMutableList()
    newValidators.add(insertAt, validator)
    return CompositeValidator(newValidators)
}
