/*
 * Reports visible when the first field matched by partOfName has a non-blank value, and null when
 * no root yields a validatable match.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.viewmodel.ContainsTextPredicate
import com.ebay.app.syi.adform.viewmodel.findFirst

class NonEmptyRule(
    private val partOfName: String
) : FieldRule {

    override fun evaluate(
        roots: List<FormField>
    ): UpdateResult? {
        val source = roots.firstNotNullOfOrNull {
            it.findFirst(ContainsTextPredicate(partOfName)) as? ValidatableFormField
        } ?: return null
        // Null, empty or whitespace-only values count as empty.
        val isVisible = !source.value?.toString().isNullOrBlank()
        return UpdateResult(
            isVisible = isVisible,
            hasLabelMap = false,
            label = null,
        )
    }
}
