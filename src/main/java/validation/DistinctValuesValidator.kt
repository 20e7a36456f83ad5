package validation

/**
 * Rule that the items of a multi-value field must all differ. A single text always passes; the
 * field compares its items and reports [errorMessage] when two are equal.
 */
data class DistinctValuesValidator(val errorMessage: String) : Validator {
    override fun validate(text: String): String? = null
}
