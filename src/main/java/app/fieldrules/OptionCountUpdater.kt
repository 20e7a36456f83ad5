/*
 * Resizes a multi-text input's item list to the count read from a named source field.
 */
package app.fieldrules

import adform.viewdata.MultipleTextInputViewData
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.viewmodel.findFirstOfType

class OptionCountUpdater(
    private val sourceComponentName: String
) : GroupUpdater {

    override fun update(
        roots: List<FormField>,
        target: FormField
    ) {
        val ivd = (target as? MultipleTextInputViewData) ?: return
        val source =
            roots.firstNotNullOfOrNull { root ->
                findFirstOfType(ValidatableFormField::class, root) { it.viewData.name == sourceComponentName }
            } ?: return
        // Keeps only the digits of a string value, so "3 rooms" gives 3 and "1,200" gives 1200; no
        // digits or an overflowing number ends the update.
        val num = (source.value as? String)?.let { value ->
            buildString {
                value.forEach { char ->
                    if (char.isDigit()) append(char)
                }
            }.toIntOrNull()
        } ?: return
        // A count of zero or one matching the current size leaves the items untouched.
        if (num <= 0 || num == ivd.items.size) return
        val size = ivd.items.size
        // For example, 5 items and a count of 2 drops the last three, while a count of 7 appends
        // two empty entries.
        if (num < size) {
            ivd.items.removeRange(num, size)
        } else {
            repeat(num - size) {
                ivd.items.add("")
            }
        }
    }
}
