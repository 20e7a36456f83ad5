/*
 * validate returns an error message for text that fails, or null when it passes.
 */
package validation

interface Validator {
    fun validate(text: String): String?
}
