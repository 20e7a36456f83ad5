package validation

/**
 * True when validate returns null, and a null validator treats any text as valid.
 */
fun Validator?.isValid(text: String): Boolean = this?.validate(text) == null
