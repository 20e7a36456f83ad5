/*
 * Reports visible when the text of the first field matched by partOfName fits inclusive length
 * bounds, and null when no validatable match exists.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.viewmodel.ContainsTextPredicate
import com.ebay.app.syi.adform.viewmodel.findFirst

class TextLengthRule(
    private val partOfName: String,
    private val maxLength: Int?,
    private val minLength: Int?,
) : FieldRule {

    override fun evaluate(
        roots: List<FormField>
    ): UpdateResult? {
        val source = roots.firstNotNullOfOrNull {
            it.findFirst(ContainsTextPredicate(partOfName)) as? ValidatableFormField
        } ?: return null
        val textLength = source.value?.toString().orEmpty().length
        // A null bound is not checked and a null value has length 0; with min 3 and max 10, "ab"
        // is hidden and "abc" visible.
        val isVisible = (maxLength == null || textLength <= maxLength) &&
            !(minLength != null && textLength < minLength)
        return UpdateResult(
            isVisible = isVisible,
            hasLabelMap = false,
            label = null,
        )
    }
}
