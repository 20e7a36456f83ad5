package validation

/**
 * Wraps a single RequiredValidator, so withValidatorAfterRequired inserts new validators right
 * behind it.
 */
fun requiredValidator(errorMessage: String) = CompositeValidator(listOf(RequiredValidator(errorMessage)))
